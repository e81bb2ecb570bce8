/*
 * Stores and reads per-book reading state in the user database's bookMark table, keyed by ssid.
 * Each book has at most one default row, whose title is NULL, holding the last position, font
 * settings and readRecord. It can also have any number of titled user bookmarks marked bmType 1.
 * Titled bookmarks are matched by ssid plus exact title, and the default row is matched with
 * "title IS NULL". The class also manages the bookFont table and offers a comment-list query.
 * Bookmark titles generated from page numbers are built from string resources looked up by name
 * through the injected context.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elnoren.util.UserDatabase;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

public class BookmarkDao {
	
	protected Context context;
	
	/**
	 * The context is used only to resolve string resources when generated titles and page labels
	 * are built.
	 */
	@Inject
	public BookmarkDao(Context ctx){
		context = ctx;
	}
	
	/**
	 * Inserts one row without checking for duplicates. A null title leaves both title and bmType
	 * unset, which makes this the book's default row. A non-null title makes it a user bookmark.
	 */
	public long insertBookmark(String ssid, String title, int pageType, int pageNo, String remark, int fontSize, String fontFileName, String readRecord) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("ssid", ssid);
		if (title != null) {
			initialValues.put("title", title);
			initialValues.put("bmType", 1);			
		}
		
		initialValues.put("pageType", pageType);
		initialValues.put("pageNo", pageNo);
		initialValues.put("remark", remark);
		initialValues.put("insertTime", System.currentTimeMillis());
		initialValues.put("updateTime", System.currentTimeMillis());
		// 增加新存入的配置参数
		initialValues.put("fontNo", fontSize);
		initialValues.put("fontType", fontFileName);
		initialValues.put("readRecord", readRecord);
		
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long result = UserDatabase.getUserDBInstance().insert(
				"bookMark", null, initialValues);
		return result;
	}
	
	/**
	 * Returns -2 when a bookmark with the same ssid and final title already exists. Otherwise it
	 * returns insert's row id, or -1 on failure. Font columns are not written here.
	 */
	public long insertNewBookmark(String ssid, String title, int pageType, int pageNo, String readRecord,String remark) {
		
		// An empty title is replaced by a generated one, for example pageType 6 and pageNo 12 give
		// the "txt_page" label, a space, then the "page_index" string formatted with 12. The
		// duplicate check runs on that generated title.
		if(title.equals("")){
			String spt = getPageType(pageType);
			title = spt + " " + getFormatPage(pageNo);
		}
		boolean br= existBookMark(ssid, title);
		if(br){return -2;}

		ContentValues initialValues = new ContentValues();
		initialValues.put("ssid", ssid);
		initialValues.put("title", title);
		initialValues.put("pageType", pageType);
		initialValues.put("pageNo", pageNo);
		initialValues.put("remark", remark);
		initialValues.put("bmType", 1);//自定义添加书签
		initialValues.put("readRecord", readRecord);
		initialValues.put("insertTime", System.currentTimeMillis());
		initialValues.put("updateTime", System.currentTimeMillis());
		
		long result = UserDatabase.getUserDBInstance().insert(
				"bookMark", null, initialValues);
		return result;
	}
	
	/**
	 * The "page_index" resource is used as a format string with pageNo as its single argument.
	 */
	public String getFormatPage(int pageNo){
		return context.getString(ResourceUtilHolder.id(context, "page_index"), pageNo); 
	}
	
	public String getPageType(int pt){
		// Starts from the "unk_page" label, so any pageType outside 1 to 9 keeps that label.
		String strPageType = context.getString(ResourceUtilHolder.id(context, "unk_page"));
		
		switch(pt){
		case 1:
			strPageType = context.getString(ResourceUtilHolder.id(context, "cov_page")); 
			break;
		case 2:
			strPageType =  context.getString(ResourceUtilHolder.id(context, "bok_page")); 
			break;
		case 3:
			strPageType = context.getString(ResourceUtilHolder.id(context, "leg_page")); 
			break;
		case 4:
			strPageType = context.getString(ResourceUtilHolder.id(context, "fow_page")); 
			break;
		case 5:
			strPageType = context.getString(ResourceUtilHolder.id(context, "cat_page")); 
			break;
		case 6:
			strPageType = context.getString(ResourceUtilHolder.id(context, "txt_page")); 
			break;
		case 7:
			strPageType = context.getString(ResourceUtilHolder.id(context, "insert_page")); 
			break;
		case 8:
			strPageType = context.getString(ResourceUtilHolder.id(context, "att_page")); 
			break;
		case 9:
			strPageType = context.getString(ResourceUtilHolder.id(context, "bac_page")); 
			break;
		}	
		return strPageType;
	}
	
	/**
	 * Reports whether at least one row matches ssid and exact title. The cursor is closed before
	 * returning.
	 */
	public boolean existBookMark(String ssid, String title) {
		String[] columns = new String[] { "ssid", "title", "pageType",
				"pageNo", "remark", "insertTime", "updateTime"};
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		Cursor c = db.query(true, "bookMark", columns,
				"ssid=? AND title=?", 
				new String[] { String.valueOf(ssid), String.valueOf(title) }, null, null, null, null);
		
		boolean bool;
		if (c.getCount() > 0) bool = true;
		else bool = false;
		
		c.close();
		return bool;
	}
	
	public boolean existBookMarkInPage(String ssid, int pageType, int pageNo) {
		String[] columns = new String[] { "ssid", "title", "pageType",
				"pageNo", "remark", "insertTime", "updateTime"};
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		Cursor c = db.query(
				true,
				"bookMark",
				columns,
				"ssid=?" + " AND pageType=" + pageType + " AND pageNo=" + pageNo
						+ " AND title is not null" , new String[] { String.valueOf(ssid) }, null, null, null, null);
		
		boolean bool;
		if (c.getCount() > 0) bool = true;
		else bool = false;
		
		c.close();
		return bool;
	}
	
	public boolean deleteBookMarkInPage(String ssid, int pageType, int pageNo) {
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		// This has no title condition, so it also removes the default row when that row's pageType
		// and pageNo match.
		return db.delete("bookMark",
				"ssid=?" + " AND pageType=" + pageType + " AND pageNo=" + pageNo,
				new String[] { String.valueOf(ssid) }) > 0;
	}
	
	public boolean deleteBookmark(String ssid, String title) {
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		return db.delete("bookMark",
				"ssid=? AND title=?",
				new String[] { String.valueOf(ssid), String.valueOf(title) }) > 0;
	}

	public boolean deleteAllUserBookmark(String ssid) {
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		// For the NULL-titled default row, title<>'' evaluates to NULL and is not true, so that
		// row survives. Rows whose title is empty survive too.
		return db.delete("bookMark",
				"ssid=? AND title<>''", new String[] { String.valueOf(ssid) }) > 0;
	}
	
	public boolean deleteAllBookmark(String ssid) {
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		// Removes every row for the book, including the default row.
		return db.delete("bookMark",
				"ssid=?", new String[] { String.valueOf(ssid) }) > 0;
	}
	
	/**
	 * Renames a titled bookmark and refreshes updateTime. Passing a null oldTitle would rename the
	 * default row instead.
	 */
	public boolean updateUserBookmark(String ssid, String oldTitle, String newTitle) {
		ContentValues values = new ContentValues();
		values.put("title", newTitle);
		values.put("updateTime", System.currentTimeMillis());
		return updateBookmark(ssid, oldTitle, values);		
	}
	
	/**
	 * The ORDER BY is carried inside the selection text, so rows come back oldest first. The
	 * caller owns the returned cursor, which is already moved to its first row, and must close it.
	 */
	public Cursor getAllBookmark(String ssid) {
		String[] columns = new String[] { "ssid", "title", "pageType", "pageNo", "readRecord", "remark",
				"insertTime", "updateTime" };
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		Cursor mCursor = db.query(
				true,
				"bookMark",
				columns,
				"ssid=? AND title NOT NULL ORDER BY insertTime ASC",
				new String[] { String.valueOf(ssid) },
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * A null title selects the default row. The returned cursor is positioned at its first row and
	 * must be closed by the caller.
	 */
	public Cursor getBookmark(String ssid, String title) throws SQLException {
		String[] columns = new String[] { "ssid", "title", "pageType",
				"pageNo", "readRecord", "remark", "insertTime", "updateTime"};
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		Cursor mCursor;
		if (title != null) {
			mCursor = db.query(true, "bookMark", columns,
					"ssid=? AND title=?", 
					new String[] { String.valueOf(ssid), title }, null, null, null, null);
			Log.d("get bookmark", "title is null");
		} else {
			mCursor = db.query(true, "bookMark", columns,
					"ssid=? AND title IS NULL", new String[] { String.valueOf(ssid) }, null,
					null, null, null);

		}
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Splits on null because "title=?" can never match a NULL column. The default row is reached
	 * only through the IS NULL branch. Returns true when at least one row changed.
	 */
	public boolean updateBookmark(String ssid, String title, ContentValues values) {
		boolean bool;
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		if (title != null)
			bool = (db.update("bookMark", values, "ssid=? AND title=?",
					new String[] { String.valueOf(ssid), title }) > 0);
		else
			bool = (db.update("bookMark", values, "ssid=? AND title IS NULL",
					new String[] { String.valueOf(ssid) }) > 0);
		return bool;
	}

	// 获取默认书签
	public Map<String, Object> getDefaultBookmark(String ssid) {
		String[] columns = new String[] { "ssid", "title", "pageType",
				"pageNo", "remark", "fontType", "fontNo", "readRecord"};
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		Cursor c = db.query(true, "bookMark", columns,
				"ssid=? AND title IS NULL", new String[] { String.valueOf(ssid) }, null,
				null, null, null);
		// The map stays empty when the book has no default row. Callers must check for the keys
		// before unboxing them.
		Map<String, Object> map = new HashMap<String, Object>();
		if (c.getCount() > 0) {
			c.moveToFirst();
			// Indexes 2 and 3 match pageType and pageNo in the columns array. The other columns
			// are read by name and stored under the renamed keys fontName and fontSize.
			map.put("pageType", c.getInt(2));
			map.put("pageNo", c.getInt(3));
			// 获取新存入的配置参数
			map.put("fontName", c.getString(c.getColumnIndex("fontType")));
			map.put("fontSize", c.getInt(c.getColumnIndex("fontNo")));
			// 阅读记录
			map.put("readRecord", c.getString(c.getColumnIndex("readRecord")));
		}
		c.close();
		return map;
	}

	/**
	 * Reports whether the book already has its NULL-titled default row.
	 */
	public boolean hasDefault(String ssid) {
		String[] columns = new String[] { "ssid", "title", "pageType",
				"pageNo", "remark", "insertTime", "updateTime" };
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		Cursor c = db.query(true, "bookMark", columns,
				"ssid=? AND title IS NULL", new String[] { String.valueOf(ssid) }, null,
				null, null, null);
		boolean bool;
		if (c.getCount() > 0)
			bool = true;
		else
			bool = false;
		c.close();
		return bool;
	}

	/**
	 * Writes the default row, updating it when it exists and inserting it otherwise. On the insert
	 * path, insertBookmark also sets insertTime. Returns true when a row was updated, or when the
	 * new row id is greater than 0.
	 */
	public boolean setDefaultBookmark(String ssid, int pageType, int pageNo, int fontSize, String fontFileName, String readRecord) {
		ContentValues values = new ContentValues();
		values.put("ssid", ssid);
		values.put("pageType", pageType);
		values.put("pageNo", pageNo);
		values.put("remark", "");
		values.put("updateTime", System.currentTimeMillis());
		// 增加新存入的配置参数
		values.put("fontNo", fontSize);
		values.put("fontType", fontFileName);
		values.put("readRecord", readRecord);
		if (hasDefault(ssid)) {
			return updateBookmark(ssid, null, values);
		} else {
			if (insertBookmark(ssid, null, pageType, pageNo, "", fontSize, fontFileName,readRecord) > 0)
				return true;
			else
				return false;
		}
	}

	/**
	 * Reads the first bookFont row flagged fontDefault = 1 into the keys title and name. The map
	 * is empty when no such row exists.
	 */
	public Map<String, Object> getDefaultFontName() {
		String[] columns = new String[] { "fontTitle", "fontName" };
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		Cursor c = db.query(true, "bookFont", columns,
				"fontDefault = 1", null, null, null, null, null);
		Map<String, Object> map = new HashMap<String, Object>();
		if (c.getCount() > 0) {
			c.moveToFirst();
			map.put("title", c.getString(0));
			map.put("name", c.getString(1));
		}
		c.close();
		return map;
	}

	/**
	 * Returns -1 for an empty filename, 0 after a successful insert, and -2 if execSQL throws. An
	 * empty title falls back to the filename. The values are bound as arguments rather than
	 * concatenated into the SQL.
	 */
	public int insertFont(String title, String filename) {
		if (filename.equals("")) return -1;
		else {
			if (title.equals("")) title = filename;
		}
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		int iReturn = -2;
		try {
			db.execSQL("INSERT INTO bookFont (fontTitle, fontName, insertTime," +
					" updateTime) VALUES (?, ?, ?, ?);",
					new Object[] { title, filename, System.currentTimeMillis(),
							System.currentTimeMillis() });
			iReturn = 0;
		}
		catch (Exception e) {
		}
		return iReturn;
	}
	
	/**
	 * Adds the bookFont row flagged fontDefault 1, which is the row getDefaultFontName looks up.
	 * Both timestamps are concatenated into the statement.
	 */
	private static void insertDefaultFont(SQLiteDatabase db) {
		db.execSQL("INSERT INTO bookFont (fontTitle, fontName, fontDefault, " +
				"insertTime, updateTime) VALUES ('黑体', 'simhei.ttf', 1, " +
				System.currentTimeMillis() + ", " +
				System.currentTimeMillis() + ");");		
	}
	
	/**
	 * Sets fontNo to 4 on every bookMark row of every book.
	 */
	private static void resetFontNo(SQLiteDatabase db) {
		db.execSQL("UPDATE bookMark SET fontNo=4");
	}
	
	/**
	 * Returns null when the query throws; otherwise the cursor is positioned at its first row.
	 * Rows are ordered by timer through the selection text.
	 */
	public Cursor getcommentlist(String ssid){
		Cursor mCursor = null;
		try {
		String[] columns = new String[] { "ssid", "title",
				"timer", "publisher" };
		SQLiteDatabase db = UserDatabase.getUserDBInstance();
		mCursor = db.query(true, "commentTable", columns,
				"ssid=? AND title NOT NULL ORDER BY timer ASC",
				new String[] { String.valueOf(ssid) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
	} catch (Exception e) {
		e.printStackTrace();
		System.out.println(e.getMessage());
	}
		return mCursor;
	}

	// 按名字查找字符串资源的id
	private static final class ResourceUtilHolder {
		/**
		 * Resolves a string resource id from its name. Every label lookup in this class goes
		 * through this method.
		 */
		static int id(Context context, String name) {
			return com.elnoren.core.ResourceUtil.getResourceId(context, "string", name);
		}
	}
}
