/*
 * Data access for download records. Each method takes a database from the shared DatabaseManager
 * and runs one query or statement on the downloading table, matching on id. Results come back as a
 * DownloadFile, a boolean or ContentValues. insertOrUpdate combines exist with update or insert,
 * while updateProgress writes only the two length columns. Java monitors are reentrant, so
 * insertOrUpdate's nested synchronized calls hold the lock across the check and the write.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DbSchema.DownloadingTable;

/**
 * Reads and writes download records in the downloading table, keyed by the id column. Every method
 * except initContentValues and getDownloadFileFormCursor locks on the single instance.
 */
public class DownloadDao {

    /** The database manager. */
    private DatabaseManager databaseManager;

    /** Singleton. */
    private static DownloadDao instance;

    /**
     * Instantiates a new download dao.
     *
     * @param context the context
     */
    private DownloadDao(Context context) {
        // Shares the DatabaseManager singleton, whose construction already opens the database.
        databaseManager = DatabaseManager.getInstance(context);
    }

    /**
     * 单列实例.
     *
     * @param context the context
     * @return the instance
     */
    public synchronized static DownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns null when the database is not open or no row has this id; if several rows share the
     * id, only the first one the cursor returns is read.
     */
    public synchronized DownloadFile get(String id) {
        DownloadFile downloadFile = null;

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        if (db.isOpen()) {
            String where = DownloadingTable.COLUMN_ID + " = ?";
            // Null columns selects all columns, and the id is bound as a query argument.
            Cursor cursor = db.query(DownloadingTable.TABLE_NAME, null,
                    where, new String[]{id}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    downloadFile = getDownloadFileFormCursor(cursor);
                }

                cursor.close();
            }
        }

        return downloadFile;
    }

    /**
     * The cursor must already sit on a row that includes all four columns; the caller keeps the
     * cursor and closes it.
     */
    public DownloadFile getDownloadFileFormCursor(Cursor cursor) {
        DownloadFile downloadFile = new DownloadFile();

        downloadFile.setId(cursor.getString(cursor.getColumnIndex(DownloadingTable.COLUMN_ID)));
        downloadFile.setUrl(cursor.getString(cursor.getColumnIndex(DownloadingTable.COLUMN_URL)));
        downloadFile.setExistLen(cursor.getLong(cursor.getColumnIndex(DownloadingTable.COLUMN_EXIST_LEN)));
        downloadFile.setTotalLen(cursor.getLong(cursor.getColumnIndex(DownloadingTable.COLUMN_TOTAL_LEN)));

        return downloadFile;
    }

    /**
     * 将下载记录转换为ContentValues, 长度不大于0时不写入.
     *
     * @param downloadFile the download file
     * @return the content values
     */
    public ContentValues initContentValues(DownloadFile downloadFile) {
        ContentValues values = new ContentValues();

        values.put(DownloadingTable.COLUMN_ID, downloadFile.getId());
        values.put(DownloadingTable.COLUMN_URL, downloadFile.getUrl());
        // A length of zero or less is left out, so an insert leaves that column empty and an
        // update keeps its stored value. Example: existLen 0 and totalLen 2048 write only id, url
        // and totalLen.
        if (downloadFile.getExistLen() > 0) {
            values.put(DownloadingTable.COLUMN_EXIST_LEN, downloadFile.getExistLen());
        }
        if (downloadFile.getTotalLen() > 0) {
            values.put(DownloadingTable.COLUMN_TOTAL_LEN, downloadFile.getTotalLen());
        }

        return values;
    }


    /**
     * Insert.
     *
     * @param downloadFile the download file
     * @return boolean
     */
    public synchronized boolean insert(DownloadFile downloadFile) {
        boolean success = false;

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = initContentValues(downloadFile);

            long row = db.insert(DownloadingTable.TABLE_NAME, null, values);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive
            // id counts as success.
            success = (row > 0);
        }

        return success;
    }

    /**
     * Update.
     *
     * @param downloadFile the download file
     * @return true, if successful
     */
    public synchronized boolean update(DownloadFile downloadFile) {
        boolean success = false;

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (db.isOpen()) {
            String where = DownloadingTable.COLUMN_ID + " = ?";
            ContentValues values = initContentValues(downloadFile);
            // The id is also in values but is rewritten unchanged; the result is the number of
            // rows matched, so an unknown id returns false.
            int row = db.update(DownloadingTable.TABLE_NAME, values,
                    where, new String[] {downloadFile.getId()});

            success = (row > 0);
        }

        return success;
    }

    /**
     * 如果存在就更新, 不存在就插入.
     *
     * @param downloadFile the download file
     * @return true, if insert or update
     */
    public synchronized boolean insertOrUpdate(DownloadFile downloadFile) {
        // The existence check and the write run under the same lock, so other calls on this DAO
        // cannot slip between them.
        if (exist(downloadFile.getId())) {
            return update(downloadFile);
        } else {
            return insert(downloadFile);
        }
    }

    /**
     * 更新下载进度.
     *
     * @param id the id
     * @param existLen the exist len
     * @param totalLen the total len
     * @return true, if successful
     */
    public synchronized boolean updateProgress(String id, long existLen, long totalLen) {
        boolean success = false;

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (db.isOpen()) {
            String where = DownloadingTable.COLUMN_ID + " = ?";
            ContentValues values = new ContentValues();
            // Unlike initContentValues, both lengths are written even when zero, so this can reset
            // stored progress to 0.
            values.put(DownloadingTable.COLUMN_EXIST_LEN, existLen);
            values.put(DownloadingTable.COLUMN_TOTAL_LEN, totalLen);

            int row = db.update(DownloadingTable.TABLE_NAME, values,
                    where, new String[] {id});

            success = (row > 0);
        }

        return success;
    }


    /**
     * exist.
     *
     * @param id the id
     * @return true, if successful
     */
    public synchronized boolean exist(String id) {
        boolean exist = false;

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (db.isOpen()) {
            String where = DownloadingTable.COLUMN_ID + " = ? ";

            // Only the row count matters; the cursor is closed straight after counting.
            Cursor cursor = db.query(DownloadingTable.TABLE_NAME, null,
                    where, new String[]{id}, null, null, null);

            if (cursor == null) {
                exist = false;
            } else {
                int count = cursor.getCount();
                cursor.close();
                exist = (count > 0);
            }
        }

        return exist;
    }


    public synchronized boolean deleteAll() {
        boolean success = false;

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (db.isOpen()) {
            // A null where clause deletes every row; an already empty table returns false even
            // though the statement succeeded.
            int row = db.delete(DownloadingTable.TABLE_NAME, null, null);
            success =  (row > 0);
        }

        return success;
    }

    /**
     * Delete.
     *
     * @param id the id
     * @return true, if successful
     */
    public synchronized boolean delete(String id) {
        boolean success = false;

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (db.isOpen()) {
            String where = DownloadingTable.COLUMN_ID + " = ?";
            // Returns false when no row had this id.
            int row = db.delete(DownloadingTable.TABLE_NAME, where, new String[]{id});
            success =  (row > 0);
        }

        return success;
    }


}
