/*
 * Wraps one SQLite database, rssCache.sqlite3, as a process-wide singleton. The first getInstance
 * opens it for writing, which on a new install creates only the book download assist table. On any
 * schema version change, up or down, each table that exists gets the columns it lacks compared
 * with its TableContract, added through ALTER TABLE. Column definitions are built by joining each
 * column name directly to its type string, so type strings carry their own leading space.
 */
package com.zenlevex.lib.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlevex.lib.sdk.RssDbTables.BookDownloadAssistTable;
import com.zenlevex.lib.sdk.RssDbTables.ScannedRecordTable;
import com.zenlevex.lib.sdk.RssDbTables.TableContract;
import com.zenlevex.lib.sdk.RssDbTables.WeiboUserTable;

import java.sql.SQLException;

/**
 * 数据库帮助类
 * 
 */
public class RssDbAdapter {
	/**
	 * Created lazily by whichever of open, getWritableDatabase or getReadableDatabase is called
	 * first.
	 */
	private DbHelper mDBHelper = null;
	private Context mContext = null;

	private static RssDbAdapter mInstance;
	
	private RssDbAdapter(Context context) {
		mContext = context;
		// Opening here means onCreate or onUpgrade runs during the first getInstance call, not on
		// first use.
		getWritableDatabase();
	}

	/**
	 * Keeps the application context from the first call; contexts passed in later calls are
	 * ignored.
	 */
	public static synchronized RssDbAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RssDbAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public void createScannedRecordsTable(SQLiteDatabase db, String userid) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS \"scannedRecords");
		// The user id is appended inside the quotes, so userid 42 gives the table
		// "scannedRecords42".
		sb.append(userid).append("\"(");
		sb.append(getCreateSql(new ScannedRecordTable())).append(")");
		db.execSQL(sb.toString());
	}
	
	/**
	 * 创建微博用户信息表
	 * @param db
	 */
	public void createWeiboUserTable(SQLiteDatabase db){
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		// This fixed name is the one onUpgrade checks for before patching columns.
		sql.append("t_weibouser").append("(");
		sql.append(getCreateSql(new WeiboUserTable())).append(")");
		db.execSQL(sql.toString());
	}
	/**
	 * 创建书籍信息表
	 * @param db
	 */
	public void createBookDownloadAssistTable(SQLiteDatabase db){
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(BookDownloadAssistTable.TABLE_NAME).append("(");
		sql.append(getCreateSql(new BookDownloadAssistTable())).append(")");
		db.execSQL(sql.toString());
	}
	/**
	 * 获取创建table的sql语句
	 * @param table
	 * @return
	 */
	private String getCreateSql(TableContract table) {
		StringBuffer sbCreate = new StringBuffer();
		String[] columns = table.getColumns();
		String[] types = table.getTypes();
		// Columns and types are paired by index; empty or null arrays give an empty string.
		if (columns != null && types != null && columns.length > 0
				&& types.length > 0) {
			sbCreate.append(columns[0]).append(types[0]);
			for (int i = 1; i < columns.length; i++) {
				String column = columns[i];
				String type = types[i];
				// With columns {"_id","name"} and types {" INTEGER PRIMARY KEY"," TEXT"}, the
				// result is "_id INTEGER PRIMARY KEY,name TEXT".
				sbCreate.append(",").append(column).append(type);
			}
		}
		return sbCreate.toString();
	}
	/**
	 * 判断table是否存在
	 * @param db
	 * @param tableName
	 * @return
	 */
	private boolean isContainsTable(SQLiteDatabase db, String tableName) {
		boolean result = false;
		String querySql = "select name from sqlite_master where type='table' and name = '"
				+ tableName + "'";
		Cursor cursor = db.rawQuery(querySql, null);
		if (cursor != null) {
			// True when sqlite_master has a table row with that name.
			result = cursor.getCount() > 0;
			cursor.close();
		}
		return result;
	}

	/**
	 * 添加新增加的字段
	 * 
	 * @param db
	 * @param newdata
	 * @param newTableName 新表表名.若为null,则用newdata.getTableName()
	 */
	private boolean alterTable(SQLiteDatabase db, TableContract newdata,
			String newTableName) {
		if (newTableName == null) {
			newTableName = newdata.getTableName();
		}
		Cursor cursor = null;
		boolean result = false;
		try {
			String sql = "pragma table_info (" + newTableName + ")";
			cursor = db.rawQuery(sql, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			StringBuffer sbAdd = new StringBuffer(" ADD ");
			String[] oldColumns = new String[cursor.getCount()];
			int i = 0;
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				oldColumns[i] = name;
				i++;
			}
			cursor.close();
			String[] newColumns = newdata.getColumns();
			String[] newTypes = newdata.getTypes();
			String newCol;
			// 5 is the length of " ADD ", so each pass resets the buffer to that prefix; a missing
			// "cover" with type " TEXT" becomes "ALTER TABLE t ADD cover TEXT".
			int sbAddLength = 5;
			for (i = 0; i < newColumns.length; i++) {
				newCol = newColumns[i];
				sbAdd.setLength(sbAddLength);
				boolean has = false;
				for (int j = 0; j < oldColumns.length; j++) {
					String oldCol = oldColumns[j];
					if (oldCol.equals(newCol)) {
						has = true;
						break;// 包含则退出
					}
				}
				if (!has) {
					// 不包含,则添加
					sbAdd.append(newCol).append(newTypes[i]);
					// Each missing column gets its own ALTER statement, and result becomes true
					// once any column is added.
					db.execSQL("ALTER TABLE " + newTableName + sbAdd.toString());
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Same as getWritableDatabase.
	 */
	public SQLiteDatabase open() throws SQLException {
		if (mDBHelper == null)
			mDBHelper = new DbHelper(mContext, "rssCache.sqlite3");
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		return db;
	}

	public SQLiteDatabase getWritableDatabase() {
		if (mDBHelper == null)
			mDBHelper = new DbHelper(mContext, "rssCache.sqlite3");
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		return db;
	}

	public SQLiteDatabase getReadableDatabase() {
		if (mDBHelper == null)
			mDBHelper = new DbHelper(mContext, "rssCache.sqlite3");
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		return db;
	}

	/**
	 * Does nothing; the database stays open for as long as the singleton exists.
	 */
	public void close() {
	}

	private class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		/**
		 * Uses RssDbTables.SCHEMA_VERSION and the default cursor factory.
		 */
		public DbHelper(Context context, String name) {
			// Raising SCHEMA_VERSION triggers onUpgrade on existing installs.
			this(context, name, RssDbTables.SCHEMA_VERSION);
		}

		public DbHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Only this table is created here; t_weibouser and the per-user scanned tables are
			// created through the public methods.
			createBookDownloadAssistTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrades only add columns to tables that already exist; they never create a missing
			// table.
			if(isContainsTable(db, "t_weibouser")){
				alterTable(db, new WeiboUserTable(), null);
			}
			if(isContainsTable(db, BookDownloadAssistTable.TABLE_NAME)){
				alterTable(db, new BookDownloadAssistTable(), null);
			}
		}
		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Handling a downgrade like an upgrade replaces SQLiteOpenHelper's default, which
			// throws on a version decrease.
			onUpgrade(db, oldVersion, newVersion);
		}
	}

}
