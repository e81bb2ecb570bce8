/*
 * Owns the one SQLiteOpenHelper for the search history file and hands out its connections. The
 * constructor opens the database straight away. On first install this runs onCreate, which builds
 * the table from the contract's COLUMNS and TYPES. A version change runs onUpgrade, which appends
 * any contract column the existing table lacks. Schema SQL is built by joining each column name
 * with its type string, and columns are only ever added, never dropped or retyped.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

import unnamed.SearchHistoryContract.SearchHistoryTable;
import unnamed.SearchHistoryContract.TableDefinition;

public class SearchHistoryDatabase {

	private static SearchHistoryDatabase instance;
	private DatabaseHelper helper = null;
	private Context context = null;

	/**
	 * 单例模式，只允许有一个SQLiteDatabase的实例存在
	 */
	private SearchHistoryDatabase(Context context){
		this.context = context;
		// Opening here means onCreate or onUpgrade runs inside getInstance, before any DAO query.
		this.getWritableDatabase();
	}
	
	public synchronized static SearchHistoryDatabase getInstance(Context context){
		if(instance == null){
			// The application context is kept, so the singleton does not hold on to an activity.
			instance = new SearchHistoryDatabase(context.getApplicationContext());
		}
		return instance;
	}	
	
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		public DatabaseHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}

		public DatabaseHelper(Context context, String name) {
			this(context, name, SearchHistoryContract.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createSearchHistoryTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// If the table is missing, nothing is created here; the CREATE TABLE IF NOT EXISTS in
			// the DAO constructor covers that case.
			if (tableExists(db, SearchHistoryTable.TABLE_NAME)) {
                addMissingColumns(db, new SearchHistoryTable(), null);
			}
		}

		@Override  
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
            // A stored version higher than DATABASE_VERSION is handled like an upgrade rather than
            // raising the helper's default downgrade exception.
            onUpgrade(db, oldVersion, newVersion);  
        } 
	}



	public void createSearchHistoryTable(SQLiteDatabase db){
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		// With the current contract, this runs CREATE TABLE IF NOT EXISTS search_history(keyword
		// text,channel integer,count integer,searchTime integer).
		sql.append(SearchHistoryTable.TABLE_NAME).append("(").append(buildColumnDefinitions(new SearchHistoryTable())).append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * 构造建表定义SQL语句
	 */
	private String buildColumnDefinitions(TableDefinition table) {
		StringBuffer sbCreate = new StringBuffer();
		String[] columns = table.getColumns();
		String[] types = table.getTypes();
		// types must be at least as long as columns, because types[i] is read for each column. If
		// either array is empty, the result is an empty string.
		if (columns != null && types != null && columns.length > 0
				&& types.length > 0) {
			sbCreate.append(columns[0]).append(types[0]);
			for (int i = 1, n = columns.length; i < n; i++) {
				sbCreate.append(",").append(columns[i]).append(types[i]);
			}

		}
		return sbCreate.toString();
	}

	private boolean tableExists(SQLiteDatabase db, String tableName) {
		String sql = "select name from sqlite_master where type='table' and name = '" + tableName + "'";
		Cursor cursor = db.rawQuery(sql, null);
		boolean b = false;
		if (cursor != null) {
			b = cursor.getCount() > 0 ? true : false;
			cursor.close();
		}
		return b;
	}

	private void addMissingColumns(SQLiteDatabase db, TableDefinition table, String tableName){
		if (tableName == null) {
			tableName = table.getTableName();
		}
		Cursor cursor;
		try {
			String sql = "pragma table_info (" + tableName + ")";
			cursor = db.rawQuery(sql, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
			return;
		}
		if(cursor != null){
			StringBuffer sbAdd = new StringBuffer(" ADD ");
			String[] oldColumns = new String[cursor.getCount()];
			for (int j = 0; cursor.moveToNext(); j++) {
				oldColumns[j] = cursor.getString(cursor.getColumnIndex("name"));
			}
			cursor.close();
			String[] columns = table.getColumns();
			String[] types = table.getTypes();
			for(int i = 0; i < columns.length; i++){
				String column = columns[i];
				// Cuts the buffer back to its five-character " ADD " prefix, which drops the
				// previous column.
				sbAdd.setLength(5);
				boolean has = false;
				for (int j = 0; j < oldColumns.length; j++) {
					String oldColumn = oldColumns[j];
					if(oldColumn.equals(column)){
						has = true;
						break;
					}

				}
				if(!has){
					sbAdd.append(column).append(types[i]);
					// For example, if searchTime were missing this runs ALTER TABLE search_history
					// ADD searchTime integer.
					String sql = new StringBuffer("ALTER TABLE ").append(tableName).append(sbAdd.toString()).toString();
					db.execSQL(sql);
				}
			}
		}
	}

	/**
	 * Does the same as getWritableDatabase: it creates the helper on first use and returns its
	 * writable connection.
	 */
	public SQLiteDatabase open() throws SQLException {
		if (helper == null) {
			helper = new DatabaseHelper(context, SearchHistoryContract.DATABASE_NAME);
		}
		SQLiteDatabase db = helper.getWritableDatabase();

		return db;
	}
	
	public SQLiteDatabase getWritableDatabase(){
		if (helper == null) {
			helper = new DatabaseHelper(context, SearchHistoryContract.DATABASE_NAME);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		return db;
	}

	public SQLiteDatabase getReadableDatabase(){
		if (helper == null) {
			helper = new DatabaseHelper(context, SearchHistoryContract.DATABASE_NAME);
		}
		// The helper returns the writable connection when it can, so reads and writes usually
		// share one connection.
		SQLiteDatabase db = helper.getReadableDatabase();
		return db;
	}
	
	public void close() {
	}
}
