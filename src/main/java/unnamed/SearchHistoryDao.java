/*
 * Reads and writes search history rows through the single SearchHistoryDatabase and maps each row
 * to a SearchHistory. A row is identified by its channel and keyword together. exist, update and
 * the two-argument delete match on that pair, while get and delete can also act on a whole channel
 * or the whole table. The write methods are synchronized on the one DAO instance; the reads are
 * not. Each method that opens the database returns null or false when it is not open.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.scholarship.document.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

	private static SearchHistoryDao instance;
	private SearchHistoryDatabase database;
	
	
	/**
	 * The table is created here as well as in onCreate. IF NOT EXISTS makes the second run
	 * harmless, and any exception is only printed, so the DAO is still built.
	 */
	private SearchHistoryDao(Context context){
		database = SearchHistoryDatabase.getInstance(context);
		SQLiteDatabase db = database.getWritableDatabase();
		try{
			database.createSearchHistoryTable(db);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the application context is kept, so the instance does not hold on to an activity. The
	 * method is synchronized so that two first calls cannot build two DAOs.
	 */
	public synchronized static SearchHistoryDao getInstance(Context context){
		if(instance == null){
			instance = new SearchHistoryDao(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Rows come back newest first by searchTime. No rows give an empty list; null means the
	 * database was not open or no cursor was returned.
	 */
	public List<SearchHistory> get() {
		SQLiteDatabase db = database.getReadableDatabase();
		List<SearchHistory> searchHistorys = null;
		if (db.isOpen()) {
			Cursor cursor = db.query(SearchHistoryContract.SearchHistoryTable.TABLE_NAME, null, null,
					null, null, null, SearchHistoryContract.SearchHistoryTable.COLUMN_SEARCH_TIME + " desc");

			if (cursor != null) {
				searchHistorys = new ArrayList<SearchHistory>();
				while (cursor.moveToNext()) {
					SearchHistory searchHistory = getSearchHistoryFormCursor(cursor);
					searchHistorys.add(searchHistory);
				}
				cursor.close();
			}
		}

		return searchHistorys;
	}
	
	/**
	 * The int channel is bound as text, and SQLite converts it to compare with the integer column.
	 * So a channel of 2 matches rows stored as 2.
	 */
	public List<SearchHistory> get(int channel) {
		SQLiteDatabase db = database.getReadableDatabase();
		List<SearchHistory> searchHistorys = null;
		if (db.isOpen()) {
			String whereSQL = SearchHistoryContract.SearchHistoryTable.COLUMN_CHANNEL + " = ?";
			Cursor cursor = db.query(SearchHistoryContract.SearchHistoryTable.TABLE_NAME, null, whereSQL,
					new String[] { String.valueOf(channel) }, null, null, SearchHistoryContract.SearchHistoryTable.COLUMN_SEARCH_TIME + " desc");

			if (cursor != null) {
				searchHistorys = new ArrayList<SearchHistory>();
				while (cursor.moveToNext()) {
					SearchHistory searchHistory = getSearchHistoryFormCursor(cursor);
					searchHistorys.add(searchHistory);
				}
				cursor.close();
			}
		}

		return searchHistorys;
	}
	
	/**
	 * Expects the cursor to sit on a row that has all four columns, as the full-row queries here
	 * provide. The cursor is neither moved nor closed.
	 */
	public SearchHistory getSearchHistoryFormCursor(Cursor cursor) {
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.setKeyword(cursor.getString(cursor.getColumnIndex(SearchHistoryContract.SearchHistoryTable.COLUMN_KEYWORD)));
		searchHistory.setChannel(cursor.getInt(cursor.getColumnIndex(SearchHistoryContract.SearchHistoryTable.COLUMN_CHANNEL)));
		searchHistory.setCount(cursor.getInt(cursor.getColumnIndex(SearchHistoryContract.SearchHistoryTable.COLUMN_COUNT)));
		searchHistory.setSearchTime(cursor.getLong(cursor.getColumnIndex(SearchHistoryContract.SearchHistoryTable.COLUMN_SEARCH_TIME)));

		return searchHistory;
	}
	
	/**
	 * Only the row count matters, so two rows with the same pair still give true.
	 */
	public boolean exist(SearchHistory searchHistory){
		boolean result = false;
		SQLiteDatabase db = database.getReadableDatabase();
		if (db.isOpen()) {
			String whereSQL = SearchHistoryContract.SearchHistoryTable.COLUMN_CHANNEL + " = ? and "
					+ SearchHistoryContract.SearchHistoryTable.COLUMN_KEYWORD + " = ?";
			Cursor cursor = db.query(SearchHistoryContract.SearchHistoryTable.TABLE_NAME, null, whereSQL,
					new String[] {String.valueOf(searchHistory.getChannel()), searchHistory.getKeyword()}, null, null, null);
			if (cursor == null) {
				result = false;
			}
			else{
				int size = cursor.getCount();
				cursor.close();
				result = size > 0;
			}
		}
		return result;
	}
	
	/**
	 * The table has no unique key, so inserting a pair that exist() already finds adds a second
	 * row. SQLite returns -1 on failure and a positive row id on success, which becomes true.
	 */
	public synchronized boolean insert(SearchHistory searchHistory) {

		boolean result = false;
		SQLiteDatabase db = database.getWritableDatabase();
		
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(SearchHistoryContract.SearchHistoryTable.COLUMN_KEYWORD, searchHistory.getKeyword());
			values.put(SearchHistoryContract.SearchHistoryTable.COLUMN_CHANNEL, searchHistory.getChannel());
			values.put(SearchHistoryContract.SearchHistoryTable.COLUMN_COUNT, searchHistory.getCount());
			values.put(SearchHistoryContract.SearchHistoryTable.COLUMN_SEARCH_TIME, searchHistory.getSearchTime());

			long id = db.insert(SearchHistoryContract.SearchHistoryTable.TABLE_NAME, null, values);
			if (id > 0) {
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * All four columns are rewritten, so count and searchTime must already hold their new values.
	 * False means no row matched, and no row is inserted in that case.
	 */
	public synchronized boolean update(SearchHistory searchHistory){
		boolean result = false;
		SQLiteDatabase db = database.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(SearchHistoryContract.SearchHistoryTable.COLUMN_KEYWORD, searchHistory.getKeyword());
			values.put(SearchHistoryContract.SearchHistoryTable.COLUMN_CHANNEL, searchHistory.getChannel());
			values.put(SearchHistoryContract.SearchHistoryTable.COLUMN_COUNT, searchHistory.getCount());
			values.put(SearchHistoryContract.SearchHistoryTable.COLUMN_SEARCH_TIME, searchHistory.getSearchTime());
			
			// Rows are matched by channel and keyword, as in exist(), so other channels keep theirs.
			String whereArg = SearchHistoryContract.SearchHistoryTable.COLUMN_CHANNEL + " = ? and "
					+ SearchHistoryContract.SearchHistoryTable.COLUMN_KEYWORD + " = ?";
			int ret = db.update(SearchHistoryContract.SearchHistoryTable.TABLE_NAME, values, whereArg, new String[] {String.valueOf(searchHistory.getChannel()), searchHistory.getKeyword()});
			if (ret > 0) {
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * Clears every row. It returns false when the table was already empty, not only when the
	 * delete fails.
	 */
	public synchronized boolean delete() {
		boolean result = false;
		
		SQLiteDatabase db = database.getWritableDatabase();
		if (db.isOpen()) {
			int rets = db.delete(SearchHistoryContract.SearchHistoryTable.TABLE_NAME, null, null);
			if (rets > 0) {
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * Removes a whole channel; false means that channel had no rows.
	 */
	public synchronized boolean delete(long channel) {
		boolean result = false;
		SQLiteDatabase db = database.getWritableDatabase();
		if (db.isOpen()) {			
			String whereArg = SearchHistoryContract.SearchHistoryTable.COLUMN_CHANNEL + " = ?";
			int rets = db.delete(SearchHistoryContract.SearchHistoryTable.TABLE_NAME, whereArg, new String[] { String.valueOf(channel) });
			if (rets > 0) {
				result = true;
			}
		}

		return result;
	}
	
	public synchronized boolean delete(long channel, String keyword) {
		boolean result = false;
		SQLiteDatabase db = database.getWritableDatabase();
		if (db.isOpen()) {			
			String whereArg = SearchHistoryContract.SearchHistoryTable.COLUMN_CHANNEL + " = ? and "
			+ SearchHistoryContract.SearchHistoryTable.COLUMN_KEYWORD + "=?";
			int rets = db.delete(SearchHistoryContract.SearchHistoryTable.TABLE_NAME, whereArg, new String[] { String.valueOf(channel), keyword });
			if (rets > 0) {
				result = true;
			}
		}

		return result;
	}
}
