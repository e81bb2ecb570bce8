/*
 * Shared static settings of the SDK. Every field starts null or false until it is assigned.
 * BooksProvider and SqliteShelfDao read them, so they must be filled in before those classes use
 * them.
 */
package com.elnoren.other.util;

import android.net.Uri;

import java.io.File;

/**
 * Process-wide settings of the reader SDK. The host application fills them in before
 * BaseRoboApplication.init() and init() derives the rest.
 */
public class ConstantModule {

	public static String packageName;
	/**
	 * The authority that BooksProvider.onCreate registers all of its URI patterns under.
	 */
	public static String provider_package_name;
	public static File homeFolder;

	public static boolean isLibrary;
	public static boolean oneUserDb;
	public static boolean supportBookShare;

	public static String USER_AGENT;
	public static String SS_VER;
	public static String USER_ROOT_DIR;

	public static String BookShelfAction;
	public static String ReaderExAction;
	public static String BOOK_DOWNLOADED_ACTION;
	public static String PathRequestActivityAction;
	public static String HttpServerAction;
	public static String BookDownloadManagerAction;
	public static String HostActivityAction;
	public static String bookShareAction;

	public static Uri BooksProviderModel_ALL_BOOKS_URI;
	public static Uri BooksProviderModel_BOOK_BY_ID_URI;
	public static Uri BooksProviderModel_BOOK_BY_PATH_URI;
	/**
	 * These join shelf rows with their book rows. BooksProvider rejects writes to them, so
	 * SqliteShelfDao only queries them.
	 */
	public static Uri ShlefProviderModel_ALL_BOOKS_URI;
	public static Uri ShlefProviderModel_BOOK_BY_ID_URI;
	/**
	 * These address the bare t_shelf rows, and SqliteShelfDao sends every shelf insert, update and
	 * delete through them.
	 */
	public static Uri ShlefProviderModel_ALL_BOOKS_URI_S;
	public static Uri ShlefProviderModel_BOOK_BY_ID_URI_S;
}
