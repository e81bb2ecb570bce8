package com.elnoren.bookshelf.imports;

import java.io.File;

/**
 * A book file found by an import, marked once the book is on the shelf.
 */
public class ImportFile extends File {
	private static final long serialVersionUID = 1L;

	private boolean imported;

	public ImportFile(String path, boolean imported) {
		super(path);
		this.imported = imported;
	}

	public boolean isImported() {
		return imported;
	}

	void setImported(boolean imported) {
		this.imported = imported;
	}
}
