/*
 * Reads and writes cached upload records in the upload table through the shared UploadDatabase,
 * keyed by the uid column that stores an upload's upid. One instance is kept per process, and
 * exist, get, insert, deleteAll and delete are synchronized on it. Each call fetches a database
 * from the helper and closes only the cursors it opened. Rows become UploadFileInfo objects
 * through getUpFileInfoFromCursor.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.UploadContract.UploadTable;

public class UploadingDao {
	private UploadDatabase database;
	private static UploadingDao instance;

	public synchronized static UploadingDao getInstance(Context context) {
		if (instance == null) {
			instance = new UploadingDao(context.getApplicationContext());
		}
		return instance;
	}

	private UploadingDao(Context context) {
		database = UploadDatabase.getInstance(context);
	}

	/**
	 * Returns every row with this uid. The result is null only when the database is not open, and
	 * an empty list when the query fails or matches nothing. A null uid is bound as the text
	 * "null".
	 */
	public List<UploadFileInfo> getById(String uid) {
		List<UploadFileInfo> list = null;
		SQLiteDatabase db = database.getReadableDatabase();
		if (db.isOpen()) {
			list = new ArrayList<UploadFileInfo>();
			Cursor cursor = null;
			String where = "uid = ?";
			try {
				cursor = db.query(UploadTable.TABLE_NAME, null, where,
						new String[] { String.valueOf(uid) }, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				if (cursor.getCount() != 0) {
					while (cursor.moveToNext()) {
						UploadFileInfo uploadFileInfo = getUpFileInfoFromCursor(cursor);
						list.add(uploadFileInfo);
					}
					cursor.close();
					return list;
				}
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Unlike getById, a query exception propagates. The result is null only when the database is
	 * not open.
	 */
	public List<UploadFileInfo> getAllUploading(int type) {
		List list = null;
		List<UploadFileInfo> uploadFileInfos = new ArrayList<UploadFileInfo>();
		SQLiteDatabase db = database.getReadableDatabase();
		if (db.isOpen()) {
			String where = "type = ?";
			Cursor cursor = db.query(UploadTable.TABLE_NAME, null, where,
					new String[] { String.valueOf(type) }, null, null, null);
			while (cursor.moveToNext()) {
				uploadFileInfos.add(getUpFileInfoFromCursor(cursor));
			}
			cursor.close();
			return uploadFileInfos;
		}
		return list;
	}

	/**
	 * The cursor must already sit on a row. Only uid, title, local path, author and type are read,
	 * because those are the only columns stored, so records read back carry no source or abstract
	 * text.
	 */
	public UploadFileInfo getUpFileInfoFromCursor(Cursor cursor) {
		UploadFileInfo uploadFileInfo = null;
		if (cursor != null) {
			uploadFileInfo = new UploadFileInfo();
			uploadFileInfo.setUpid(cursor.getString(cursor
					.getColumnIndex(UploadContract.UploadTable.COLUMN_UID)));
			uploadFileInfo.setTitle(cursor.getString(cursor
					.getColumnIndex(UploadContract.UploadTable.COLUMN_TITLE)));
			uploadFileInfo
					.setLocalPath(cursor
							.getString(cursor
									.getColumnIndex(UploadContract.UploadTable.COLUMN_LOCALPATH)));
			uploadFileInfo
					.setAutor(cursor.getString(cursor
							.getColumnIndex(UploadContract.UploadTable.COLUMN_AUTOR)));
			uploadFileInfo.setFileType(cursor.getInt(cursor
					.getColumnIndex(UploadContract.UploadTable.COLUMN_TYPE)));
		}
		return uploadFileInfo;
	}

	/**
	 * A query that throws is treated as "not present".
	 */
	public synchronized boolean exist(String uid) {
		SQLiteDatabase db = database.getReadableDatabase();
		if (db.isOpen()) {
			String where = UploadContract.UploadTable.COLUMN_UID + " = ?";
			Cursor cursor = null;
			try {
				cursor = db.query(UploadTable.TABLE_NAME, null, where,
						new String[] { String.valueOf(uid) }, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor == null) {
				return false;
			}
			int count = cursor.getCount();
			cursor.close();
			return count > 0;
		}
		return false;
	}

	/**
	 * Only non-null fields are written, and unset columns stay NULL or take their default. The
	 * type value is written only when the local path is non-null; otherwise the column default 1
	 * applies. Returns true when insert gives a positive row id, and false on -1 or an exception.
	 */
	public synchronized boolean insert(UploadFileInfo uploadFileInfo) {
		SQLiteDatabase db = database.getWritableDatabase();
		boolean ret = false;
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			if (uploadFileInfo.getUpid() != null) {
				cv.put(UploadContract.UploadTable.COLUMN_UID,
						uploadFileInfo.getUpid());
			}
			if (uploadFileInfo.getTitle() != null)
				cv.put(UploadContract.UploadTable.COLUMN_TITLE,
						uploadFileInfo.getTitle());
			if (uploadFileInfo.getLocalPath() != null)
				cv.put(UploadContract.UploadTable.COLUMN_LOCALPATH,
						uploadFileInfo.getLocalPath());
			if (uploadFileInfo.getAutor() != null)
				cv.put(UploadContract.UploadTable.COLUMN_AUTOR,
						uploadFileInfo.getAutor());
			if (uploadFileInfo.getLocalPath() != null)
				cv.put(UploadContract.UploadTable.COLUMN_TYPE,
						uploadFileInfo.getFileType());
			try {
				ret = db.insert(UploadTable.TABLE_NAME, null, cv) > 0;
			} catch (Exception e) {
				ret = false;
				e.printStackTrace();
			}
		}
		return ret;
	}

	public void close() {

	}

	/**
	 * Returns the first matching row, or null when none matches or the database is not open.
	 */
	public synchronized UploadFileInfo get(String uid) {
		SQLiteDatabase db = database.getReadableDatabase();
		UploadFileInfo u = null;
		if (db.isOpen()) {
			String where = UploadContract.UploadTable.COLUMN_UID + " = ?";
			Cursor resultSet = null;
			resultSet = db.query(UploadTable.TABLE_NAME, null, where,
					new String[] { uid }, null, null, null);
			if (resultSet != null) {
				if (resultSet.moveToNext()) {
					u = getUpFileInfoFromCursor(resultSet);
				}
				resultSet.close();
			}
		}
		return u;
	}

	/**
	 * Never updates anything: an existing uid keeps its stored row, and only a new uid is
	 * inserted.
	 */
	public void insertOrUpdate(UploadFileInfo uploadFile) {
		if (!this.exist(uploadFile.getUpid())) {
			this.insert(uploadFile);
		}
	}

	/**
	 * Returns true when at least one row was removed.
	 */
	public synchronized boolean deleteAll() {
		SQLiteDatabase db = database.getWritableDatabase();
		if (db.isOpen()) {
			return db.delete(UploadTable.TABLE_NAME, null, null) > 0;
		}
		return false;
	}

	/**
	 * Returns true only when a row with this uid was removed. UploadTask calls it after every
	 * finished upload.
	 */
	public synchronized boolean delete(String uid) {
		boolean ret = false;
		SQLiteDatabase db = database.getWritableDatabase();
		if (db.isOpen()) {
			String where = UploadContract.UploadTable.COLUMN_UID + " = ?";
			ret = db.delete(UploadTable.TABLE_NAME, where,
					new String[] { uid }) > 0;
		}
		return ret;
	}
}
