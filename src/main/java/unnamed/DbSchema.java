package unnamed;

import android.provider.BaseColumns;

/**
 * Holds the table names, column names and types from which DatabaseManager builds its create and
 * alter statements.
 */
public class DbSchema {
    public static final String DATABASE_NAME = "chaoxingdownload.sqlite3";
    public static final int DATABASE_VERSION = 1;

    /**
     * Schema结构, 定义表名, 字段名等信息.
     */
    public static abstract class TableSchema implements BaseColumns {
        /**
         * Instantiates a new table schema.
         */
        private TableSchema() {
        }

        /**
         * Gets the table name.
         *
         * @return the table name
         */
        public abstract String getTableName();

        /**
         * Gets the columns.
         *
         * @return the columns
         */
        public abstract String[] getColumns();

        /**
         * Gets the types.
         *
         * @return the types
         */
        public abstract String[] getTypes();
    }


    /**
     * 下载记录表.
     *
     */
    public static final class DownloadingTable extends TableSchema{
        /** 表名. */
        public static final String TABLE_NAME = "downloading";

        /** column name of Id. */
        public static final String COLUMN_ID = "id";
        /** column name of url. */
        public static final String COLUMN_URL = "url";
        /** 已下载长度字段 */
        public static final String COLUMN_EXIST_LEN = "existLen";
        /** 总长度字段 */
        public static final String COLUMN_TOTAL_LEN = "totalLen";

        /** 字段名 */
        public static final String[] COLUMNS = {COLUMN_ID, COLUMN_URL,
                COLUMN_EXIST_LEN, COLUMN_TOTAL_LEN};

        /** 字段数据类型. */
        public static final String[] COLUMN_TYPES = {
                " text",
                " text",
                " integer",
                " integer"
        };

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            // COLUMNS and COLUMN_TYPES are read by index, so they must keep the same length and
            // order. Each type begins with a space because it is appended directly after the name.
            return COLUMNS;
        }

        @Override
        public String[] getTypes() {
            return COLUMN_TYPES;
        }


    }


    /**
     * Instantiates a new db schema.
     */
    private DbSchema() {

    }

}
