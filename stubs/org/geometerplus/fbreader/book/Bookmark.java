// Stand-in for the e-book reader engine (FBReader's book library) that can't be had.
package org.geometerplus.fbreader.book;

/** A bookmark at a position of the book (paragraph, character offset). */
public class Bookmark {
	public final int ParagraphIndex;
	public final int Offset;

	public Bookmark(int paragraphIndex, int offset) {
		ParagraphIndex = paragraphIndex;
		Offset = offset;
	}

	/** Bookmarks made here come from the menu's bookmark icon, which adds no note. */
	public String getNoteText() {
		return null;
	}
}
