/*
 * Names the SQLite file, its schema version and the search_history table. SearchHistoryDatabase
 * pairs COLUMNS and TYPES by index to build its CREATE TABLE and ALTER TABLE statements. A new
 * column must therefore go into both arrays at the same position, and DATABASE_VERSION must be
 * raised so that onUpgrade adds the column to existing databases.
 */
package unnamed;

import android.provider.BaseColumns;

public class SearchHistoryContract {

	public static final String DATABASE_NAME = "scholarship.sqlite3";
	public static final int DATABASE_VERSION = 1;

	/**
     * To prevent someone from accidentally instantiating the contract class,
     * give it an empty constructor.
     */
	private SearchHistoryContract() {
	}

	/**
	 * The private constructor means only classes nested in this contract can extend it. The _ID
	 * and _COUNT names from BaseColumns are not in COLUMNS, so no such columns are created.
	 */
	public abstract static class TableDefinition implements BaseColumns {
		private TableDefinition() {
		}

		public abstract String getTableName();
		public abstract String[] getColumns();
		public abstract String[] getTypes();
	}

	public static final class SearchHistoryTable extends TableDefinition{
		/**
         * The table name.
         */
        public static final String TABLE_NAME = "search_history";

        public static final String COLUMN_KEYWORD = "keyword";
        public static final String COLUMN_CHANNEL = "channel";
        public static final String COLUMN_COUNT = "count";
        public static final String COLUMN_SEARCH_TIME = "searchTime";

        public static final String[] COLUMNS = {
                COLUMN_KEYWORD, COLUMN_CHANNEL, COLUMN_COUNT, COLUMN_SEARCH_TIME
        };

        /**
         * Each type starts with a space because it is appended directly after the column name,
         * giving for example "keyword text".
         */
        public static final String[] TYPES = {
                " text", " integer", " integer", " integer"
        };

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
