package com.elnoren.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.other.util.ConstantModule;

import java.io.File;

import unnamed.Book;

/**
 * Where the SDK keeps a book's file and cover: a folder per ssid under the home folder's books
 * folder, holding &lt;ssid&gt;&lt;ext&gt; and &lt;ssid&gt;.jpg.
 */
public class CoverPaths {

	public static String getBookDirectory(String ssid) {
		return new File(new File(ConstantModule.homeFolder, "books"), ssid).getAbsolutePath();
	}

	public static String getBookPath(String ssid, int bookType) {
		return getBookDirectory(ssid) + File.separator + ssid + Book.getBookExt(bookType);
	}

	public static String getCoverName(String ssid) {
		return ssid + ".jpg";
	}

	public static String getCoverPath(String ssid) {
		return getBookDirectory(ssid) + File.separator + getCoverName(ssid);
	}

	/** The cover kept beside a book file that lives elsewhere; null when there is no path. */
	public static File getCoverFile(String ssid, String bookPath) {
		if (bookPath == null) {
			return null;
		}
		return new File(new File(bookPath).getParentFile(), getCoverName(ssid));
	}

	/**
	 * The intent that opens the book in the host application's reader (ConstantModule.ReaderExAction),
	 * with the book's file as data; newTask for a start from outside an activity.
	 */
	public static Intent getOpenIntent(boolean newTask, Context context, Book book) {
		String path = book.bookPath != null ? book.bookPath : getBookPath(book.ssid, book.bookType);
		Intent intent = new Intent(ConstantModule.ReaderExAction);
		intent.setPackage(context.getPackageName());
		intent.setData(Uri.fromFile(new File(path)));
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
