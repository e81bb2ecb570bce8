package com.elnoren.bookshelf.imports;

import java.io.File;
import java.util.Comparator;

/**
 * Orders of the files in an import.
 */
public class FileComparatorFactory {

	/** By name, A to Z, ignoring case. */
	public Comparator<File> getNameUpComparator() {
		return new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		};
	}
}
