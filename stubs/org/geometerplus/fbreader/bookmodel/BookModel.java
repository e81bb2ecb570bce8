// Stand-in for the e-book reader engine (FBReader's book model) that can't be had.
package org.geometerplus.fbreader.bookmodel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

/**
 * An opened plain-text book (UTF-8): every non-empty line is a paragraph; a line starting with
 * '#' is a chapter title, which is also a paragraph and an entry of the table of contents.
 */
public class BookModel {
	public final Book Book;
	public final TOCTree TOCTree = new TOCTree();
	private final ZLTextModel myTextModel;

	public BookModel(Book book) throws IOException {
		Book = book;
		final List<String> paragraphs = new ArrayList<String>();
		for (String line : Files.readAllLines(book.File.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.startsWith("#")) {
				line = line.substring(1).trim();
				new TOCTree(TOCTree, line, paragraphs.size());
			}
			if (!line.isEmpty()) {
				paragraphs.add(line);
			}
		}
		myTextModel = new ZLTextModel(paragraphs);
	}

	public ZLTextModel getTextModel() {
		return myTextModel;
	}
}
