// Stand-in for the e-book reader engine (FBReader's ZLibrary text model) that can't be had.
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

/** The book's text: all paragraphs in one character storage, plus the marks of the last search. */
public class ZLTextModel {
	private final char[] myText;
	/** Start of each paragraph in myText; the last element is the end of the text. */
	private final int[] myStarts;
	private volatile List<ZLTextMark> myMarks = new ArrayList<ZLTextMark>();

	public ZLTextModel(List<String> paragraphs) {
		final StringBuilder text = new StringBuilder();
		myStarts = new int[paragraphs.size() + 1];
		for (int i = 0; i < paragraphs.size(); i++) {
			myStarts[i] = text.length();
			text.append(paragraphs.get(i));
		}
		myStarts[paragraphs.size()] = text.length();
		myText = text.toString().toCharArray();
	}

	public int getParagraphsNumber() {
		return myStarts.length - 1;
	}

	public ZLTextParagraph getParagraph(int index) {
		return new ZLTextParagraph(myText, myStarts[index], myStarts[index + 1] - myStarts[index]);
	}

	/** Marks of the last search in reading order. */
	public List<ZLTextMark> getMarks() {
		return myMarks;
	}

	/**
	 * Marks every occurrence of the text in paragraphs startIndex (inclusive) to endIndex
	 * (exclusive), replacing earlier marks; returns their count.
	 */
	public int search(String text, int startIndex, int endIndex, boolean ignoreCase) {
		final List<ZLTextMark> marks = new ArrayList<ZLTextMark>();
		final String pattern = ignoreCase ? text.toLowerCase() : text;
		for (int i = startIndex; i < endIndex; i++) {
			String paragraph = new String(myText, myStarts[i], myStarts[i + 1] - myStarts[i]);
			if (ignoreCase) {
				paragraph = paragraph.toLowerCase();
			}
			for (int at = paragraph.indexOf(pattern); at >= 0; at = paragraph.indexOf(pattern, at + pattern.length())) {
				marks.add(new ZLTextMark(i, at, pattern.length()));
			}
		}
		myMarks = marks;
		return marks.size();
	}

	public void removeAllMarks() {
		myMarks = new ArrayList<ZLTextMark>();
	}
}
