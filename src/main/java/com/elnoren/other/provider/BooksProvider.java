package com.elnoren.other.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.elnoren.core.dao.TableSchema;
import com.elnoren.core.dao.TableUtils;
import com.elnoren.other.dao.DbSchema;
import com.elnoren.other.util.ConstantModule;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The book database (DbSchema.DB_NAME) behind BookDaoImpl and SqliteShelfDao, under the authority
 * ConstantModule.provider_package_name. books, book/&lt;ssid&gt; and bookpath/&lt;URL-encoded path&gt;
 * address t_books rows; shelf/books and shelf/book/&lt;ssid&gt; read t_shelf rows joined with their
 * t_books rows; shelf/simple/books and shelf/simple/book/&lt;ssid&gt; address the bare t_shelf rows.
 * An unknown URI, a write to a joined URI or an insert that fails throws IllegalArgumentException,
 * which the DAOs catch.
 */
public class BooksProvider extends ContentProvider {
	private static final int BOOKS = 1;
	private static final int BOOK_BY_ID = 2;
	private static final int BOOK_BY_PATH = 3;
	private static final int SHELF_BOOKS = 4;
	private static final int SHELF_BOOK_BY_ID = 5;
	private static final int SHELF_SIMPLE_BOOKS = 6;
	private static final int SHELF_SIMPLE_BOOK_BY_ID = 7;

	private static final String SHELF_JOIN = DbSchema.ShelfTable.TABLE_NAME + " LEFT JOIN "
			+ DbSchema.BooksTable.TABLE_NAME + " USING (" + DbSchema.ShelfTable.ID + ")";

	private static final TableSchema[] TABLES = { new DbSchema.BooksTable(), new DbSchema.RecentTable(),
			new DbSchema.ClassifysTable(), new DbSchema.ShelfTable() };

	private UriMatcher matcher;
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		String authority = ConstantModule.provider_package_name;
		matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(authority, "books", BOOKS);
		matcher.addURI(authority, "book/*", BOOK_BY_ID);
		matcher.addURI(authority, "bookpath/*", BOOK_BY_PATH);
		matcher.addURI(authority, "shelf/books", SHELF_BOOKS);
		matcher.addURI(authority, "shelf/book/*", SHELF_BOOK_BY_ID);
		matcher.addURI(authority, "shelf/simple/books", SHELF_SIMPLE_BOOKS);
		matcher.addURI(authority, "shelf/simple/book/*", SHELF_SIMPLE_BOOK_BY_ID);
		helper = new SQLiteOpenHelper(getContext(), DbSchema.DB_NAME, null, DbSchema.LATEST_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (TableSchema table : TABLES) {
					TableUtils.createTable(db, table, null);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Tables new in this version are created, the others gain their new columns.
				for (TableSchema table : TABLES) {
					TableUtils.createTable(db, table, null);
					TableUtils.alterTable(db, table, null);
				}
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		String table = match == SHELF_BOOKS || match == SHELF_BOOK_BY_ID ? SHELF_JOIN : table(match);
		return helper.getReadableDatabase().query(table, projection, where(match, selection),
				whereArgs(uri, match, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		long rowId = helper.getWritableDatabase().insert(writableTable(uri, match), null, values);
		if (rowId < 0) {
			throw new IllegalArgumentException("Failed to insert row into " + uri);
		}
		return Uri.withAppendedPath(uri, String.valueOf(rowId));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		return helper.getWritableDatabase().update(writableTable(uri, match), values, where(match, selection),
				whereArgs(uri, match, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		return helper.getWritableDatabase().delete(writableTable(uri, match), where(match, selection),
				whereArgs(uri, match, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		// No caller asks for MIME types.
		return null;
	}

	private int match(Uri uri) {
		int match = matcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	private static String table(int match) {
		return match == BOOKS || match == BOOK_BY_ID || match == BOOK_BY_PATH ? DbSchema.BooksTable.TABLE_NAME
				: DbSchema.ShelfTable.TABLE_NAME;
	}

	/** The joined shelf URIs are read-only. */
	private static String writableTable(Uri uri, int match) {
		if (match == SHELF_BOOKS || match == SHELF_BOOK_BY_ID) {
			throw new IllegalArgumentException("Read-only URI " + uri);
		}
		return table(match);
	}

	/** The row URIs add their key to the caller's selection. */
	private static String where(int match, String selection) {
		String key;
		if (match == BOOK_BY_PATH) {
			key = DbSchema.BooksTable.BOOK_PATH + " = ?";
		} else if (match == BOOK_BY_ID || match == SHELF_BOOK_BY_ID || match == SHELF_SIMPLE_BOOK_BY_ID) {
			key = DbSchema.BooksTable.ID + " = ?";
		} else {
			return selection;
		}
		return DatabaseUtils.concatenateWhere(key, selection);
	}

	private static String[] whereArgs(Uri uri, int match, String[] selectionArgs) {
		String key;
		if (match == BOOK_BY_PATH) {
			// BookDaoImpl URL-encodes the path; the raw segment is decoded the same way, so "+"
			// comes back as a space and "%2B" as "+".
			String encoded = uri.getEncodedPath();
			try {
				key = URLDecoder.decode(encoded.substring(encoded.lastIndexOf('/') + 1), "utf-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException(e);
			}
		} else if (match == BOOK_BY_ID || match == SHELF_BOOK_BY_ID || match == SHELF_SIMPLE_BOOK_BY_ID) {
			key = uri.getLastPathSegment();
		} else {
			return selectionArgs;
		}
		return selectionArgs == null ? new String[] { key }
				: DatabaseUtils.appendSelectionArgs(new String[] { key }, selectionArgs);
	}
}
