/*
 * Mutable settings bean for reader appearance: font identity and size, line and word spacing, four
 * page margins, text and background colors, a background string and the page-turn mode. Each
 * property is a plain field with a getter and setter. There is no validation, and defaults are
 * Java's zero and null.
 */
package unnamed;

public class ReaderStyle {
	/**
	 * font, fontName and fontPath are independent strings, and no setter keeps them consistent
	 * with each other.
	 */
	private String font;
	private String fontName;
	private String fontPath;
	/**
	 * fontDefault is an int flag or code, stored as given.
	 */
	private int fontDefault;
	private int fontSize;
	private int lineSpace;
	private int wordSpace;

	/**
	 * The four page margins are set separately, with no range check.
	 */
	private int pageLeftSpace;
	private int pageRightSpace;
	private int pageTopSpace;
	private int pageBottomSpace;

	private int foregroundColor;
	/**
	 * backgroundColor and the background string are both kept, and neither overrides the other
	 * here.
	 */
	private int backgroundColor;

	private String background;

	/**
	 * The page-turn mode is an int code stored as given, without checking it against known modes.
	 */
	private int pageTurnMode;

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getFontPath() {
		return fontPath;
	}

	public void setFontPath(String fontPath) {
		this.fontPath = fontPath;
	}

	public int getFontDefault() {
		return fontDefault;
	}

	public void setFontDefault(int fontDefault) {
		this.fontDefault = fontDefault;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getLineSpace() {
		return lineSpace;
	}

	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
	}

	public int getWordSpace() {
		return wordSpace;
	}

	public void setWordSpace(int wordSpace) {
		this.wordSpace = wordSpace;
	}

	public int getPageLeftSpace() {
		return pageLeftSpace;
	}

	public void setPageLeftSpace(int pageLeftSpace) {
		this.pageLeftSpace = pageLeftSpace;
	}

	public int getPageRightSpace() {
		return pageRightSpace;
	}

	public void setPageRightSpace(int pageRightSpace) {
		this.pageRightSpace = pageRightSpace;
	}

	public int getPageTopSpace() {
		return pageTopSpace;
	}

	public void setPageTopSpace(int pageTopSpace) {
		this.pageTopSpace = pageTopSpace;
	}

	public int getPageBottomSpace() {
		return pageBottomSpace;
	}

	public void setPageBottomSpace(int pageBottomSpace) {
		this.pageBottomSpace = pageBottomSpace;
	}

	public int getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public int getPageTurnMode() {
		return pageTurnMode;
	}

	public void setPageTurnMode(int pageTurnMode) {
		this.pageTurnMode = pageTurnMode;
	}
}
