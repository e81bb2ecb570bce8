package com.elnoren.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.core.DroidApplication;
import com.elnoren.core.dao.TableSchema;
import com.elnoren.core.dao.TableUtils;
import com.elnoren.other.util.ConstantModule;

import java.io.File;

import unnamed.TableDefs;

/**
 * The user database under ConstantModule.USER_ROOT_DIR, holding the TableDefs tables: bookmarks,
 * fonts, comments, read settings, share records and the cloud sync logs.
 */
public class UserDatabase {
	private static final String DB_NAME = "user_db.sqlite";
	/** Raising it adds the columns new in TableDefs to the existing tables. */
	private static final int VERSION = 1;

	private static final TableSchema[] TABLES = { new TableDefs.CommentTable(), new TableDefs.BookMarkTable(),
			new TableDefs.BookMarkCloudLogTable(), new TableDefs.CloudSettingsTable(), new TableDefs.DbVersionTable(),
			new TableDefs.BookFontTable(), new TableDefs.NoteCloudLogTable(), new TableDefs.ReadSettingsTable(),
			new TableDefs.ShareRecordsTable() };

	private static SQLiteOpenHelper helper;

	public static synchronized SQLiteDatabase getUserDBInstance() {
		if (helper == null) {
			File dir = new File(ConstantModule.USER_ROOT_DIR);
			dir.mkdirs();
			helper = new SQLiteOpenHelper(DroidApplication.getContext(), new File(dir, DB_NAME).getAbsolutePath(),
					null, VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					for (TableSchema table : TABLES) {
						TableUtils.createTable(db, table, null);
					}
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					for (TableSchema table : TABLES) {
						TableUtils.createTable(db, table, null);
						TableUtils.alterTable(db, table, null);
					}
				}
			};
		}
		// The helper reopens the database if it was closed.
		return helper.getWritableDatabase();
	}
}
