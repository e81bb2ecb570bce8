/*
 * Creates one SQLiteOpenHelper for the upload cache file on first use and hands out its databases.
 * getInstance keeps a single instance built on the application context, and the constructor opens
 * a writable database at once, so onCreate or onUpgrade runs immediately. On first creation the
 * upload table is built from UploadContract's column and type arrays. On a version change in
 * either direction, any contract column missing from the existing table is added with ALTER TABLE,
 * while extra or retyped columns are left untouched.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

import unnamed.UploadContract.TableContract;
import unnamed.UploadContract.UploadTable;

public class UploadDatabase {

	private static final String SQLITE_NAME = UploadContract.DATABASE_NAME;

	private SQLiteOpenHelper helper = null;

	private Context context = null;

	private static UploadDatabase instance;

	/**
	 * Synchronized so that two threads calling at the same moment cannot build two instances over
	 * the same file.
	 */
	public static synchronized UploadDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new UploadDatabase(context.getApplicationContext());
		}
		return instance;
	}

	private UploadDatabase(Context context) {
		this.context = context;
		// Forces the helper to open the database now, creating or migrating it, instead of waiting
		// for the first query.
		getWritableDatabase();
	}

	private class UploadSQLiteHelper extends SQLiteOpenHelper {
		public UploadSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		public UploadSQLiteHelper(Context context, String name) {
			this(context, name, UploadContract.DATABASE_VERSION);
		}

		public UploadSQLiteHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createUploadTable(db, UploadTable.TABLE_NAME);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (tableExists(db, UploadTable.TABLE_NAME)) {
				addMissingColumns(db, new UploadTable(), null);
			}
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs the upgrade path for a lower version too, so a downgrade only adds missing
			// columns instead of hitting SQLiteOpenHelper's default downgrade, which throws.
			onUpgrade(db, oldVersion, newVersion);
		}
	}

	/**
	 * The argument is only checked for null; the statement always uses UploadTable.TABLE_NAME.
	 */
	public void createUploadTable(SQLiteDatabase db, String table) {
		if (table != null) {
			db.execSQL("CREATE TABLE IF NOT EXISTS \"" + UploadTable.TABLE_NAME + "\"("
					+ buildColumnDefinitions(new UploadTable()) + ")");
		}
	}

	/**
	 * Joins each column to the type at the same index, giving "uid text,title text,autor
	 * text,localpath text,type integer default 1 ". It returns an empty string when either array
	 * is null or empty, and it expects types to be at least as long as columns.
	 */
	private String buildColumnDefinitions(TableContract table) {
		StringBuffer sbCreate = new StringBuffer();
		String[] columns = table.getColumns();
		String[] types = table.getTypes();

		if (columns != null && types != null && columns.length > 0 && types.length > 0) {
			sbCreate.append(columns[0]).append(types[0]);
			for (int i = 1; i < columns.length; i++) {
				sbCreate.append(",").append(columns[i]).append(types[i]);
			}
		}

		return sbCreate.toString();
	}

	/**
	 * Returns true when sqlite_master lists at least one entry of type table with exactly this
	 * name.
	 */
	private boolean tableExists(SQLiteDatabase db, String tableName) {
		String querySql = "select name from sqlite_master where type='table' and name = '"
				+ tableName + "'";
		Cursor cursor = db.rawQuery(querySql, null);
		boolean contain = false;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				contain = true;
			} else {
				contain = false;
			}
			cursor.close();
		}
		return contain;
	}

	private boolean addMissingColumns(SQLiteDatabase db, TableContract table, String tableName) {
		boolean altered = false;

		if (tableName == null)
			tableName = table.getTableName();

		Cursor cursor = null;

		try {
			String sql = "pragma table_info (" + tableName + ")";
			cursor = db.rawQuery(sql, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if (cursor != null) {
			StringBuffer sbAdd = new StringBuffer(" ADD ");
			String[] oldColumns = new String[cursor.getCount()];
			int i = 0;

			while (cursor.moveToNext()) {
				oldColumns[i] = cursor.getString(cursor.getColumnIndex("name"));
				i++;
			}

			cursor.close();

			String[] newColumns = table.getColumns();
			String[] newTypes = table.getTypes();

			for (i = 0; i < newColumns.length; i++) {
				String newCol = newColumns[i];
				// keep only the " ADD " prefix
				sbAdd.setLength(5);

				boolean has = false;
				for (int j = 0; j < oldColumns.length; j++) {
					String oldCol = oldColumns[j];
					if (oldCol.equals(newCol)) {
						has = true;
						break;
					}
				}

				if (!has) {
					sbAdd.append(newCol).append(newTypes[i]);
					db.execSQL("ALTER TABLE " + tableName + sbAdd.toString());
					altered = true;
				}
			}
		}

		return altered;
	}

	/**
	 * Does the same work as getWritableDatabase, creating the helper on first call.
	 */
	public SQLiteDatabase open() throws SQLException {
		if (helper == null) {
			helper = new UploadSQLiteHelper(context, SQLITE_NAME);
		}
		SQLiteDatabase db = helper.getWritableDatabase();

		return db;
	}

	public SQLiteDatabase getWritableDatabase() {
		if (helper == null) {
			helper = new UploadSQLiteHelper(context, SQLITE_NAME);
		}
		SQLiteDatabase db = helper.getWritableDatabase();

		return db;
	}

	/**
	 * Shares the helper with the writable path, so the first call from either method fixes which
	 * helper is used.
	 */
	public SQLiteDatabase getReadableDatabase() {
		if (helper == null) {
			helper = new UploadSQLiteHelper(context, SQLITE_NAME);
		}
		SQLiteDatabase db = helper.getReadableDatabase();

		return db;
	}

	/**
	 * Does nothing, so the shared helper and its database stay open.
	 */
	public void close() {

	}

}
