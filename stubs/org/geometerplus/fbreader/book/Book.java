// Stand-in for the e-book reader engine (FBReader's book library) that can't be had.
package org.geometerplus.fbreader.book;

import java.io.File;

/** A book file; a plain-text book's title is its file name without the extension. */
public class Book {
	public final File File;

	public Book(File file) {
		File = file;
	}

	public String getTitle() {
		final String name = File.getName();
		final int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
