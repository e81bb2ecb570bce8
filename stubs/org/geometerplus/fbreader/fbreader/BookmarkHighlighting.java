// Stand-in for the e-book reader engine (FBReader) that can't be had.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;

/** The highlighting of a bookmark on the page shown. */
public final class BookmarkHighlighting extends ZLTextHighlighting {
	public final Bookmark Bookmark;

	BookmarkHighlighting(Bookmark bookmark) {
		Bookmark = bookmark;
	}
}
