/*
 * Reads and writes BookDownloadAssistInfo rows through one shared instance built on the shared
 * RssDbAdapter. get looks a row up by ssid and copies its columns into a new info object.
 * insertOrUpdate first tries an update keyed by ssid and inserts only when no row matched, so a
 * repeated ssid replaces the row.
 */
package com.zenlevex.lib.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlevex.lib.sdk.RssDbTables.BookDownloadAssistTable;

/**
 * Download-assist records in RssDbAdapter's bookDownloadAssist table, one per ssid.
 */
public class SqliteBookDownloadAssistDao {

	private static SqliteBookDownloadAssistDao instance;

	private final RssDbAdapter adapter;

	private SqliteBookDownloadAssistDao(Context context) {
		adapter = RssDbAdapter.getInstance(context);
	}

	/**
	 * Synchronized, so two first callers cannot each build an instance.
	 */
	public static synchronized SqliteBookDownloadAssistDao getInstance(Context context) {
		if (instance == null) {
			// The application context goes to the shared adapter, so the instance outlives no
			// activity of the caller.
			instance = new SqliteBookDownloadAssistDao(context.getApplicationContext());
		}
		return instance;
	}

	public BookDownloadAssistInfo get(String ssid) {
		Cursor cursor = adapter.getReadableDatabase().query(BookDownloadAssistTable.TABLE_NAME, null,
				BookDownloadAssistTable.COLUMN_SSID + " = ?", new String[] { ssid }, null, null, null);
		try {
			// No row for this ssid gives null.
			if (!cursor.moveToFirst()) {
				return null;
			}
			BookDownloadAssistInfo info = new BookDownloadAssistInfo();
			// The ssid comes from the argument rather than from the cursor, since the row was
			// matched on it.
			info.setSsid(ssid);
			info.setDxNumber(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_DX_NUMBER)));
			info.setUnitid(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_UNIT_ID)));
			info.setD(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_D)));
			return info;
		} finally {
			cursor.close();
		}
	}

	public void insertOrUpdate(BookDownloadAssistInfo info) {
		ContentValues values = new ContentValues();
		values.put(BookDownloadAssistTable.COLUMN_DX_NUMBER, info.getDxNumber());
		values.put(BookDownloadAssistTable.COLUMN_UNIT_ID, info.getUnitid());
		values.put(BookDownloadAssistTable.COLUMN_SSID, info.getSsid());
		values.put(BookDownloadAssistTable.COLUMN_D, info.getD());
		SQLiteDatabase db = adapter.getWritableDatabase();
		// update returns the number of rows it changed; 0 means no row had this ssid yet, and only
		// then a row is inserted.
		if (db.update(BookDownloadAssistTable.TABLE_NAME, values, BookDownloadAssistTable.COLUMN_SSID + " = ?",
				new String[] { info.getSsid() }) == 0) {
			db.insert(BookDownloadAssistTable.TABLE_NAME, null, values);
		}
	}
}
