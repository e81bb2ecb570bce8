package com.elnoren.bookshelf.imports;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Lets through the folders (but hidden ones) and the book files the shelf can import: pdz, epub,
 * pdf, txt and pdzx, told apart by their extension in any case.
 */
public class BookFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return !file.isHidden();
		}
		return isPdzFile(file) || isEpubFile(file) || isPdfFile(file) || isTxtFile(file) || isPdzxFile(file);
	}

	public static boolean isPdzFile(File file) {
		return hasExt(file, ".pdz");
	}

	public static boolean isEpubFile(File file) {
		return hasExt(file, ".epub");
	}

	public static boolean isPdfFile(File file) {
		return hasExt(file, ".pdf");
	}

	public static boolean isTxtFile(File file) {
		return hasExt(file, ".txt");
	}

	public static boolean isPdzxFile(File file) {
		return hasExt(file, ".pdzx");
	}

	private static boolean hasExt(File file, String ext) {
		return file.getName().toLowerCase(Locale.ENGLISH).endsWith(ext);
	}
}
