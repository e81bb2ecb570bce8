package elearning.base.framework.ui.titlebar;

/**
 * What a TitleBar shows: the title and which of its elements (back button, right button,
 * drop-down button, edit field) are visible.
 */
public class TitleBarStyle {

	public String title;
	/** Shows the back button on the left. */
	public boolean showBack = true;
	/** Text of the right button; null hides the button. */
	public String rightText;
	/** Text of the drop-down button; null hides the button. */
	public String dropText;
	/** Shows an edit field in place of the title. */
	public boolean showEdit;

	public TitleBarStyle(String title) {
		this.title = title;
	}
}
