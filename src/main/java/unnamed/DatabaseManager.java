/*
 * Keeps one process-wide helper that opens the download database and creates or extends the
 * downloading table. getInstance builds the single instance from the application context, and the
 * constructor asks for a writable database right away. On a new file that makes the helper run
 * onCreate. When the stored version differs from DbSchema.DATABASE_VERSION it runs onUpgrade or
 * onDowngrade instead. onCreate builds the table from DownloadingTable's parallel column and type
 * arrays, while onUpgrade adds any schema column the live table lacks. open, getWritableDatabase
 * and getReadableDatabase share the lazily created dbHelper field.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

import unnamed.DbSchema.DownloadingTable;
import unnamed.DbSchema.TableSchema;

public class DatabaseManager {
    /** 数据库帮助类, 用来创建打开数据  */
    private DatabaseHelper dbHelper = null;
    /** 上下文 */
    private Context appContext = null;
    /** Singleton */
    private static DatabaseManager instance;

    /**
     * Opening the database here makes table creation or upgrade happen while the singleton is
     * being built, before any caller issues a query.
     */
    private DatabaseManager(Context context) {
        appContext = context;
        getWritableDatabase();
    }


    /**
     * Once an instance exists, the context passed to later calls is ignored; synchronized keeps
     * two threads from building two instances.
     */
    public synchronized static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * 创建下载记录表.
     *
     * @param db the db
     */
    public void createDownloadingTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes this a no-op on an existing table; with DownloadingTable the
        // statement reads CREATE TABLE IF NOT EXISTS downloading(id text,url text,existLen
        // integer,totalLen integer).
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DownloadingTable.TABLE_NAME
                + "(" + buildColumnDefinitions(new DownloadingTable()) + ")");
    }

    /**
     * 构建SQL create语句中column定义部分
     *
     * @return column定义部分
     */
    private String buildColumnDefinitions(TableSchema table) {
        StringBuffer sbCreate = new StringBuffer();

        String[] columns = table.getColumns();
        String[] types = table.getTypes();
        // Columns and types are paired by index, so types needs at least as many entries as
        // columns; null or empty arrays produce an empty string.
        if (columns != null && types != null && columns.length > 0 && types.length > 0) {
            // The first pair is written without a comma so separators fall only between entries;
            // each type string carries its own leading space, so "id" plus " text" gives "id
            // text".
            sbCreate.append(columns[0]).append(types[0]);
            for (int i = 1; i < columns.length; i++) {
                sbCreate.append(",").append(columns[i]).append(types[i]);
            }
        }

        return sbCreate.toString();
    }

    /**
     * 是否存在指定table.
     *
     * @param db the db
     * @param tableName the table name
     * @return true, if successful
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        // Any row from the sqlite_master catalog with this table name means the table exists.
        String querySql = "select name from sqlite_master where type='table' and name = '" + tableName + "'";
        Cursor cursor = db.rawQuery(querySql, null);
        boolean contain = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                contain = true;
            } else {
                contain = false;
            }
            // The cursor is closed on both branches; a null cursor leaves the result false.
            cursor.close();
        }
        return contain;
    }

    /**
     * 增加表中缺失的字段.
     *
     * @param db the db
     * @param newSchema the new schema
     * @param tableName the table name. null表示与newSchema一样的表名
     * @return true, if successful
     */
    private boolean addMissingColumns(SQLiteDatabase db, TableSchema newSchema, String tableName) {
        boolean altered = false;

        // A null tableName falls back to the schema's own name, which is how onUpgrade calls this
        // for the downloading table.
        if (tableName == null) {
            tableName = newSchema.getTableName();
        }

        //使用PRAGMA语句查询表结构
        Cursor cursor = null;
        try {
            String sql = "pragma table_info (" + tableName + ")";
            cursor = db.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            StringBuffer sbAdd = new StringBuffer(" ADD ");

            //将当前表中所有给字段名保存起来
            String[] oldColumns = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                oldColumns[i] = cursor.getString(cursor.getColumnIndex("name"));
                i++;
            }
            //这个很重要, 别忘了关闭
            cursor.close();

            String[] newColumns = newSchema.getColumns();
            String[] newTypes = newSchema.getTypes();
            String oldCol;
            String newCol;
            boolean has;
            //将定义的字段与当前的进行比较, 找出哪些是新添加的字段
            //再构建添加字段的SQL
            for (i = 0; i < newColumns.length; i++) {
                newCol = newColumns[i];
                // setLength(5) trims the builder back to " ADD ", so each iteration starts a fresh
                // clause instead of appending to an earlier column.
                sbAdd.setLength(5);
                has = false;
                // Names are compared case-sensitively. Example: if the table holds id, url and
                // existLen, only totalLen is missing, giving ALTER TABLE downloading ADD totalLen
                // integer.
                for (int j = 0; j < oldColumns.length; j++) {
                    oldCol = oldColumns[j];
                    if (oldCol.equals(newCol)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    sbAdd.append(newCol).append(newTypes[i]);
                    // One ALTER statement runs per missing column, and the method returns true if
                    // at least one was added.
                    db.execSQL("ALTER TABLE " + tableName + sbAdd.toString());
                    altered = true;
                }
            }
        }

        return altered;
    }

    /**
     * 打开数据库
     *
     * @return the sQ lite database
     */
    public SQLiteDatabase open() throws SQLException {
        //dbHelper实例在第一次用的时候才创建
        if (dbHelper == null) {
            // open and getWritableDatabase build the helper the same way and return the same
            // writable database.
            dbHelper = new DatabaseHelper(appContext, DbSchema.DATABASE_NAME);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        return db;
    }

    public SQLiteDatabase getWritableDatabase() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(appContext, DbSchema.DATABASE_NAME);
        }

        // The helper's first open is when onCreate, onUpgrade or onDowngrade runs.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        return db;
    }

    public SQLiteDatabase getReadableDatabase() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(appContext, DbSchema.DATABASE_NAME);
        }

        // Shares the helper created by the other getters, so schema setup runs through whichever
        // is called first.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        return db;
    }

    /**
     * Close.
     */
    public void close() {
    }

    /**
     * SQLiteOpenHelper子类, 数据库的创建, 数据库的升级的时候执行.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Instantiates a new database helper.
         *
         * @param context the context
         * @param name the name
         * @param factory the factory
         * @param version the version
         */
        public DatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
            // A null factory gives the default cursors.
            super(context, name, factory, version);
        }

        /**
         * Instantiates a new database helper.
         *
         * @param context the context
         * @param name the name
         */
        public DatabaseHelper(Context context, String name) {
            // Uses DbSchema.DATABASE_VERSION, so raising that constant makes existing databases go
            // through onUpgrade.
            this(context, name, DbSchema.DATABASE_VERSION);
        }

        /**
         * Instantiates a new database helper.
         *
         * @param context the context
         * @param name the name
         * @param version the version
         */
        public DatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database
         * .sqlite.SQLiteDatabase)
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only the downloading table is created.
            createDownloadingTable(db);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database
         * .sqlite.SQLiteDatabase, int, int)
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrade never drops or rebuilds anything, so stored rows survive; if the table is
            // absent, nothing is created here.
            if(tableExists(db, DownloadingTable.TABLE_NAME)){
                addMissingColumns(db, new DownloadingTable(), null);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see android.database.sqlite.SQLiteOpenHelper#onDowngrade(android.database.sqlite.SQLiteDatabase, int, int)
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Routing downgrade to upgrade keeps SQLiteOpenHelper's default downgrade exception
            // from being thrown; columns no longer in the schema stay in the table.
            onUpgrade(db, oldVersion, newVersion);
        }
    }

}
