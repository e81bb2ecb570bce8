/*
 * Holds the SQLite database file name, the schema version numbers and, for each table, its name,
 * column names and SQL type clauses. Each nested class returns these through its TableSchema
 * overrides. In every table the COLUMNS and COLUMN_TYPES arrays pair by index, so COLUMNS[i] is
 * declared with COLUMN_TYPES[i]. The books column names are the same strings that BookDaoImpl uses
 * as literal keys.
 */
package com.elnoren.other.dao;

import com.elnoren.core.dao.TableSchema;

public final class DbSchema {

    public static final String DB_NAME = "zenlevex_db_sqlite.sqlite";

    /**
     * The numbers jump from 6 to 9; there are no constants for 7 or 8.
     */
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    public static final int VERSION_3 = 3;
    public static final int VERSION_4 = 4;
    public static final int VERSION_5 = 5;
    public static final int VERSION_6 = 6;
    public static final int VERSION_9 = 9;

    /**
     * Equals VERSION_9, the highest constant declared here.
     */
    public static final int LATEST_VERSION = VERSION_9;

    /**
     * Cannot be instantiated; the class only groups constants and nested schemas.
     */
    private DbSchema() {
    }

    /**
     * Keyed by the TEXT _id column, which BookDaoImpl fills with the book's ssid.
     */
    public static final class BooksTable extends TableSchema {
        public static final String TABLE_NAME = "t_books";

        public static final String AUTHOR = "author";

        public static final String SUBJECT = "subject";

        public static final String TITLE = "title";

        public static final String ID = "_id";

        public static final String PAGE_NUM = "pageNum";

        public static final String START_PAGE = "startPage";

        public static final String BOOK_TYPE = "bookType";

        public static final String BOOK_PATH = "bookPath";

        public static final String PUBLISHER = "publisher";

        public static final String PUBLISH_DATE = "publishdate";

        public static final String COVER = "cover";

        public static final String BOOK_SOURCE = "bookSource";

        /**
         * Order matters: a column added here needs its type at the same index in COLUMN_TYPES.
         * Both arrays hold twelve entries, with _id first as the primary key.
         */
        public static final String[] COLUMNS = {ID, BOOK_TYPE, BOOK_PATH, TITLE, AUTHOR, SUBJECT, PUBLISHER,
                PUBLISH_DATE, PAGE_NUM, START_PAGE, BOOK_SOURCE, COVER};
        /**
         * bookType, pageNum, startPage and bookSource are NOT NULL DEFAULT 0, so a row inserted
         * without them reads back 0. The other text columns carry no constraint and may be null.
         */
        public static final String[] COLUMN_TYPES = {" TEXT PRIMARY KEY", " INTEGER NOT NULL DEFAULT 0",
                " TEXT", " TEXT", " TEXT", " TEXT", " TEXT", " TEXT", " INTEGER NOT NULL DEFAULT 0",
                " INTEGER NOT NULL DEFAULT 0", " INTEGER NOT NULL DEFAULT 0", " TEXT"};

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return COLUMNS;
        }

        @Override
        public String[] getTypes() {
            return COLUMN_TYPES;
        }
    }

    /**
     * Keyed by ssid rather than _id.
     */
    public static final class RecentTable extends TableSchema {
        public static final String TABLE_NAME = "t_recent";
        public static final String SSID = "ssid";
        public static final String PAGE_TYPE = "pageType";
        public static final String PAGE_NO = "pageNo";
        public static final String FROM_TYPE = "fromType";
        public static final String EXT_INFO = "extInfo";
        public static final String INSERT_TIME = "insertTime";
        public static final String UPDATE_TIME = "updateTime";

        public static final String[] COLUMNS = {SSID, PAGE_TYPE, PAGE_NO, FROM_TYPE, EXT_INFO, INSERT_TIME,
                UPDATE_TIME};

        /**
         * insertTime and updateTime are NOT NULL with no default, so every insert must supply
         * both. The seven types match the seven columns.
         */
        public static final String[] COLUMN_TYPES = {" TEXT PRIMARY KEY", " INTEGER NOT NULL DEFAULT 0",
                " INTEGER NOT NULL DEFAULT 0", " INTEGER NOT NULL DEFAULT 0", " TEXT",
                " INTEGER NOT NULL", " INTEGER NOT NULL"};

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return COLUMNS;
        }

        @Override
        public String[] getTypes() {
            return COLUMN_TYPES;
        }
    }

    public static final class ClassifysTable extends TableSchema {
        public static final String TABLE_NAME = "t_classifys";

        public static final String UUID = "uuid";
        public static final String NAME = "name";
        public static final String ORDER_BY = "orderBy";
        public static final String TYPE = "type";

        public static final String INSERT_TIME = "insertTime";
        public static final String UPDATE_TIME = "updateTime";

        /**
         * Holds the same string as INSERT_TIME.
         */
        public static final String INSERT_TIME_KEY = "insertTime";

        /**
         * _id is a plain integer column here, and uuid is the primary key.
         */
        public static final String[] COLUMNS = {"_id", UUID, NAME, ORDER_BY, INSERT_TIME, UPDATE_TIME};

        /**
         * name and both time columns are NOT NULL without a default, so an insert must give all
         * three.
         */
        public static final String[] COLUMN_TYPES = {" INTEGER NOT NULL DEFAULT 0", " TEXT PRIMARY KEY",
                " TEXT NOT NULL", " INTEGER NOT NULL DEFAULT 0", " INTEGER NOT NULL",
                " INTEGER NOT NULL"};

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return COLUMNS;
        }

        @Override
        public String[] getTypes() {
            return COLUMN_TYPES;
        }
    }

    public static final class ShelfTable extends TableSchema {
        public static final String TABLE_NAME = "t_shelf";
        public static final String ID = "_id";
        public static final String COMPLETED = "completed";
        public static final String CLASSIFY = "classify";
        public static final String BOOK_PROTOCOL = "bookProtocol";

        public static final String ORDER_BY = "orderBy";

        public static final String INSERT_TIME = "insertTime";
        public static final String UPDATE_TIME = "updateTime";
        /**
         * Ready-made ORDER BY fragments: ORDER_BY_DESC reads orderBy desc and puts the highest
         * orderBy first, and UPDATE_TIME_DESC puts the latest updateTime first.
         */
        public static final String ORDER_BY_DESC = ORDER_BY + " desc";
        public static final String UPDATE_TIME_DESC = UPDATE_TIME + " desc";

        public static final String[] COLUMNS = {ID, COMPLETED, BOOK_PROTOCOL, CLASSIFY, ORDER_BY, INSERT_TIME,
                UPDATE_TIME};

        /**
         * _id is again a TEXT primary key. completed and orderBy default to 0, while bookProtocol
         * and classify are nullable text.
         */
        public static final String[] COLUMN_TYPES = {" TEXT PRIMARY KEY", " INTEGER NOT NULL DEFAULT 0",
                " TEXT", " TEXT", " INTEGER NOT NULL DEFAULT 0", " INTEGER NOT NULL",
                " INTEGER NOT NULL"};

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return COLUMNS;
        }

        @Override
        public String[] getTypes() {
            return COLUMN_TYPES;
        }
    }

}
