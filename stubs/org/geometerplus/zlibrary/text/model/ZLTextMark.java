// Stand-in for the e-book reader engine (FBReader's ZLibrary text model) that can't be had.
package org.geometerplus.zlibrary.text.model;

/** A search hit: paragraph, character offset in the paragraph and length. */
public class ZLTextMark {
	public final int ParagraphIndex;
	public final int Offset;
	public final int Length;

	public ZLTextMark(int paragraphIndex, int offset, int length) {
		ParagraphIndex = paragraphIndex;
		Offset = offset;
		Length = length;
	}
}
