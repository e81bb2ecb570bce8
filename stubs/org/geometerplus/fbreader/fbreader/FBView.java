// Stand-in for the e-book reader engine (FBReader) that can't be had.
package org.geometerplus.fbreader.fbreader;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextMark;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.model.ZLTextParagraph;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;

/**
 * The book's text view. Pages are laid out on a text area of PAGE_WIDTH x PAGE_HEIGHT pixels: a
 * line holds PAGE_WIDTH / fontSize characters, a page PAGE_HEIGHT / (1.5 fontSize) lines, and
 * each paragraph starts a new line. A position is paragraph index << 32 | character offset.
 */
public final class FBView extends ZLView {
	public static final int PAGE_WIDTH = 480;
	public static final int PAGE_HEIGHT = 800;

	/** Highlightings on the page shown. */
	public final List<ZLTextHighlighting> hilites = new ArrayList<ZLTextHighlighting>();
	private final FBReaderApp myReader;
	private final List<Bookmark> myBookmarks = new ArrayList<Bookmark>();
	/** Start positions of the pages, from the last page number computation. */
	private final List<Long> myPageStarts = new ArrayList<Long>();
	private volatile ZLTextModel myModel;
	/** Start of the page shown. */
	private long myPosition;

	FBView(FBReaderApp reader) {
		myReader = reader;
	}

	synchronized void setModel(ZLTextModel model) {
		myModel = model;
		myPosition = 0;
		myBookmarks.clear();
		computePageNumber();
	}

	public ZLTextModel getModel() {
		return myModel;
	}

	/** Forgets the page numbers until the next {@link #computePageNumber()}. */
	public synchronized void initializePageNumber() {
		myPageStarts.clear();
	}

	/**
	 * Lays the whole book out in pages with the current font size and keeps the page shown. The
	 * page cache keeps the numbers first computed for a book title until ZLView.clearCache.
	 */
	public synchronized void computePageNumber() {
		myPageStarts.clear();
		final Map<Integer, Map<Integer, Integer>> pages = new HashMap<Integer, Map<Integer, Integer>>();
		final int count = myModel.getParagraphsNumber();
		long start = 0;
		while (paragraph(start) < count) {
			myPageStarts.add(start);
			final long end = pageEnd(start);
			// every paragraph that begins on this page
			for (int p = offset(start) == 0 ? paragraph(start) : paragraph(start) + 1; p < count && position(p, 0) < end; p++) {
				pages.put(p, Collections.singletonMap(-1, myPageStarts.size()));
			}
			start = end;
		}
		final String title = myReader.Model.Book.getTitle();
		synchronized (ZLView.class) {
			if (!ourPageCache.containsKey(title)) {
				ourPageCache.put(title, pages);
			}
			ourTitle = title;
		}
		gotoPosition(paragraph(myPosition), offset(myPosition));
	}

	public synchronized int getPagesNumber() {
		return myPageStarts.size();
	}

	public synchronized int getCurrentPageNumber() {
		int number = 0;
		while (number < myPageStarts.size() && myPageStarts.get(number) <= myPosition) {
			number++;
		}
		return number;
	}

	public synchronized void gotoPage(int number) {
		if (number >= 1 && number <= myPageStarts.size()) {
			myPosition = myPageStarts.get(number - 1);
			pageChanged();
		}
	}

	/** Shows the page that holds this position. */
	public synchronized void gotoPosition(int paragraphIndex, int offset) {
		final long target = position(paragraphIndex, offset);
		myPosition = target;
		for (long start : myPageStarts) {
			if (start > target) {
				break;
			}
			myPosition = start;
		}
		pageChanged();
	}

	public void gotoMark(ZLTextMark mark) {
		if (mark != null) {
			gotoPosition(mark.ParagraphIndex, mark.Offset);
		}
	}

	/**
	 * Marks the text throughout the book (or only in the chapter shown) and shows the first hit
	 * from the page shown on (or the last one before it when backward; the first or last hit of
	 * all with wholeText). Returns the number of hits.
	 */
	public synchronized int search(String text, boolean ignoreCase, boolean wholeText, boolean backward, boolean thisSectionOnly) {
		if (text.isEmpty()) {
			return 0;
		}
		int startIndex = 0;
		int endIndex = myModel.getParagraphsNumber();
		if (thisSectionOnly) {
			for (TOCTree tree : myReader.Model.TOCTree) {
				if (tree.getReference() == null) {
					continue;
				}
				if (tree.getReference().ParagraphIndex > paragraph(myPosition)) {
					endIndex = tree.getReference().ParagraphIndex;
					break;
				}
				startIndex = tree.getReference().ParagraphIndex;
			}
		}
		final int count = myModel.search(text, startIndex, endIndex, ignoreCase);
		if (count > 0) {
			gotoMark(backward ? markBefore(wholeText ? Long.MAX_VALUE : myPosition) : markAfter(wholeText ? 0 : myPosition));
		}
		return count;
	}

	/** Shows the next page that holds a hit. */
	public synchronized void findNext() {
		gotoMark(markAfter(pageEnd(myPosition)));
	}

	/** Shows the last page before this one that holds a hit. */
	public synchronized void findPrevious() {
		gotoMark(markBefore(myPosition));
	}

	public void clearFindResults() {
		myModel.removeAllMarks();
		myReader.getViewWidget().repaint();
	}

	/** Bookmarks the page shown. */
	public synchronized void addBookmark() {
		myBookmarks.add(new Bookmark(paragraph(myPosition), offset(myPosition)));
		pageChanged();
	}

	/** Draws the page shown, hits on a green ground, with the paint's colour. */
	public synchronized void paint(Canvas canvas, Paint paint) {
		final int size = myReader.ViewOptions.FontSizeOption.getValue();
		final int perLine = PAGE_WIDTH / size;
		paint.setTextSize(size);
		int p = paragraph(myPosition);
		int o = offset(myPosition);
		for (int line = 1; line <= PAGE_HEIGHT * 2 / (size * 3) && p < myModel.getParagraphsNumber(); line++) {
			final String text = text(p);
			final int end = Math.min(o + perLine, text.length());
			final float y = line * size * 3 / 2f;
			for (ZLTextMark mark : myModel.getMarks()) {
				if (mark.ParagraphIndex == p && mark.Offset < end && mark.Offset + mark.Length > o) {
					final int color = paint.getColor();
					paint.setColor(0x6600EA15);
					canvas.drawRect(paint.measureText(text, o, Math.max(o, mark.Offset)), y - size,
						paint.measureText(text, o, Math.min(end, mark.Offset + mark.Length)), y + size / 4f, paint);
					paint.setColor(color);
				}
			}
			canvas.drawText(text, o, end, 0, y, paint);
			o = end;
			if (o >= text.length()) {
				p++;
				o = 0;
			}
		}
	}

	/** Position just past the page that starts at start, laid out with the current font size. */
	private long pageEnd(long start) {
		final int size = myReader.ViewOptions.FontSizeOption.getValue();
		int p = paragraph(start);
		int o = offset(start);
		for (int line = 0; line < PAGE_HEIGHT * 2 / (size * 3) && p < myModel.getParagraphsNumber(); line++) {
			o += PAGE_WIDTH / size;
			if (o >= text(p).length()) {
				p++;
				o = 0;
			}
		}
		return position(p, o);
	}

	private void pageChanged() {
		final long end = pageEnd(myPosition);
		hilites.clear();
		for (Bookmark bookmark : myBookmarks) {
			final long at = position(bookmark.ParagraphIndex, bookmark.Offset);
			if (at >= myPosition && at < end) {
				hilites.add(new BookmarkHighlighting(bookmark));
			}
		}
		myReader.getViewWidget().repaint();
	}

	private ZLTextMark markAfter(long position) {
		for (ZLTextMark mark : myModel.getMarks()) {
			if (position(mark.ParagraphIndex, mark.Offset) >= position) {
				return mark;
			}
		}
		return null;
	}

	private ZLTextMark markBefore(long position) {
		ZLTextMark found = null;
		for (ZLTextMark mark : myModel.getMarks()) {
			if (position(mark.ParagraphIndex, mark.Offset) >= position) {
				break;
			}
			found = mark;
		}
		return found;
	}

	private String text(int paragraphIndex) {
		final ZLTextParagraph.EntryIterator it = myModel.getParagraph(paragraphIndex).iterator();
		it.next();
		return new String(it.getTextData(), it.getTextOffset(), it.getTextLength());
	}

	private static long position(int paragraphIndex, int offset) {
		return ((long) paragraphIndex << 32) | offset;
	}

	private static int paragraph(long position) {
		return (int) (position >> 32);
	}

	private static int offset(long position) {
		return (int) position;
	}
}
