/*
 * Holds the SQLite schema constants for the upload cache: the file name, version numbers, and one
 * table description whose column names and type suffixes line up by index. UploadDatabase joins
 * each column to the type at the same index to build CREATE TABLE and ALTER TABLE ADD statements,
 * so COLUMNS and TYPES must keep the same length and order.
 */
package unnamed;

import android.provider.BaseColumns;

public class UploadContract {
    public static final String DATABASE_NAME = "uploadCache.sqlite3";
    public static final int SCHEMA_VERSION = 1;
    public static final int DATABASE_VERSION = 1;

    private UploadContract() {

    }

    public static abstract class TableContract implements BaseColumns {
        /**
         * A private constructor means only classes nested in UploadContract can extend it.
         */
        private TableContract() {

        }

        public abstract String getTableName();

        public abstract String[] getColumns();

        public abstract String[] getTypes();
    }

    public static final class UploadTable extends TableContract {
        public static final String TABLE_NAME = "upload";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_AUTOR = "autor";
        public static final String COLUMN_LOCALPATH = "localpath";
        public static final String COLUMN_TYPE = "type";

        public static final String[] COLUMNS = {COLUMN_UID, COLUMN_TITLE, COLUMN_AUTOR,
                COLUMN_LOCALPATH,
                COLUMN_TYPE};
        /**
         * Each entry starts with a space because it is appended straight after the column name,
         * and the last entry makes type an integer that defaults to 1.
         */
        public static final String[] TYPES = {" text", " text", " text", " text", " integer default 1 "};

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
            return TYPES;
        }

    }

}
