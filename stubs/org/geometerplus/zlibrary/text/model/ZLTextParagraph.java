// Stand-in for the e-book reader engine (FBReader's ZLibrary text model) that can't be had.
package org.geometerplus.zlibrary.text.model;

/**
 * A paragraph of the book: a slice of the model's character storage. A plain-text paragraph has
 * one entry, its text.
 */
public class ZLTextParagraph {
	public interface Entry {
		byte TEXT = 1;
	}

	private final char[] myData;
	private final int myOffset;
	private final int myLength;

	ZLTextParagraph(char[] data, int offset, int length) {
		myData = data;
		myOffset = offset;
		myLength = length;
	}

	public EntryIterator iterator() {
		return new EntryIterator();
	}

	/** Walks the paragraph's entries; next() moves to the next one and is false past the last. */
	public class EntryIterator {
		private boolean myPassed;

		public boolean next() {
			if (myPassed) {
				return false;
			}
			myPassed = true;
			return true;
		}

		public byte getType() {
			return Entry.TEXT;
		}

		/** The model's whole character storage; the entry is at getTextOffset(), getTextLength() long. */
		public char[] getTextData() {
			return myData;
		}

		public int getTextOffset() {
			return myOffset;
		}

		public int getTextLength() {
			return myLength;
		}
	}
}
