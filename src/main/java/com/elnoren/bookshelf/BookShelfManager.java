/*
 * One process-wide instance holds the callback; getCallBack returns null until the host calls
 * setCallBack.
 */
package com.elnoren.bookshelf;

/**
 * Holds the host application's BookshelfCallback for the bookshelf.
 */
public class BookShelfManager {

	private static final BookShelfManager instance = new BookShelfManager();

	private BookshelfCallback callBack;

	public static BookShelfManager getInstance() {
		return instance;
	}

	public BookshelfCallback getCallBack() {
		return callBack;
	}

	public void setCallBack(BookshelfCallback callBack) {
		this.callBack = callBack;
	}
}
