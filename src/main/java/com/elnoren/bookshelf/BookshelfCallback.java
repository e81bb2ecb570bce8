/*
 * The host application implements these hooks for login, user details, adding, scanning and
 * uploading books, expired paths and failed downloads, and hands the implementation to
 * BookShelfManager. onExecutePathExpired also takes a listener that the host reports back to.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.content.Intent;

import unnamed.AsyncTaskListenerAdapter;
import unnamed.Book;

/**
 * What the bookshelf asks of the host application.
 */
public interface BookshelfCallback {

	boolean checkLogin(Context context, int code);

	void bindLogin(Context context);

	void unBindLogin(Context context);

	void onBookDownloadAssiteDaoDeleteBook(String dxnumber);

	void onExecutePathExpired(Context context, Book book, AsyncTaskListenerAdapter listener);

	void onSetOpdsLoginInfo(Context context, String host);

	void onAddBookAction(Context context);

	void onCaptureISBNLoading(Context context, String isbn);

	String getUserName(Context context);

	int getSchoolId(Context context);

	void onUploadAction(Context context, Intent intent);

	void onScannerAction(Context context);

	void onDownloadBookError(Context context, Book book, Throwable throwable);
}
