// Stand-in for the e-book reader engine (FBReader) that can't be had.
package org.geometerplus.fbreader.fbreader;

import java.io.File;
import java.io.IOException;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.options.ColorProfile;
import org.geometerplus.fbreader.fbreader.options.MiscOptions;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * The reader: its options, the opened book and its text view, and the engine's actions (font
 * size, day and night colours, bookmark, closing the menu, moving between search hits).
 */
public final class FBReaderApp extends ZLApplication {
	public final MiscOptions MiscOptions = new MiscOptions();
	public final ViewOptions ViewOptions = new ViewOptions();
	public volatile BookModel Model;
	private final FBView myTextView = new FBView(this);

	public FBReaderApp() {
		addAction("increaseFont", () -> changeFontSize(+2));
		addAction("decreaseFont", () -> changeFontSize(-2));
		addAction("day", () -> setColorProfile(ColorProfile.DAY));
		addAction("night", () -> setColorProfile(ColorProfile.NIGHT));
		addAction("bookmarks", myTextView::addBookmark);
		addAction("cancelMenu", this::hideActivePopup);
		addAction("findNext", myTextView::findNext);
		addAction("findPrevious", myTextView::findPrevious);
		addAction("clearFindResults", myTextView::clearFindResults);
	}

	public FBView getTextView() {
		return myTextView;
	}

	/** Opens a plain-text book and shows its first page. */
	public void openBook(File file) throws IOException {
		Model = new BookModel(new Book(file));
		myTextView.setModel(Model.getTextModel());
	}

	private void changeFontSize(int delta) {
		ViewOptions.FontSizeOption.setValue(ViewOptions.FontSizeOption.getValue() + delta);
		getViewWidget().repaint();
	}

	private void setColorProfile(String name) {
		ViewOptions.ColorProfileName.setValue(name);
		getViewWidget().reset();
		getViewWidget().repaint();
	}
}
