package com.elnoren.reader.document;

/**
 * A page of a book: its number and the kind of page it is.
 */
public class PageInfo {
	public int pageNo;
	public int pageType;
}
