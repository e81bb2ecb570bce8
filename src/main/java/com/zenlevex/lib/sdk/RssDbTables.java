/*
 * Holds the name, version numbers and table layouts of the "rssCache.sqlite3" SQLite database.
 * Each table contract extends TableContract, which brings the _ID and _COUNT column names from
 * BaseColumns. Each table describes itself with parallel arrays: getColumns gives the column
 * names, and getTypes gives the SQL type text for the column at the same index. When a column is
 * added or moved, both arrays must keep the same length and order. The class itself cannot be
 * instantiated.
 */
package com.zenlevex.lib.sdk;

import android.provider.BaseColumns;

public class RssDbTables {
    private RssDbTables() {
    }

    public static final String DATABASE_NAME = "rssCache.sqlite3";

    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    public static final int VERSION_3 = 3;

    public static final int SCHEMA_VERSION = 21;

    /**
     * These are single bits 24 through 29, so FLAG_BIT_24 is 16777216 and FLAG_BIT_29 is
     * 536870912. Being distinct, they can be OR-ed into one int without overlap.
     */
    public static final int FLAG_BIT_24 = 0x1 << 24;
    public static final int FLAG_BIT_25 = 0x1 << 25;
    public static final int FLAG_BIT_26 = 0x1 << 26;
    public static final int FLAG_BIT_27 = 0x1 << 27;
    public static final int FLAG_BIT_28 = 0x1 << 28;
    public static final int FLAG_BIT_29 = 0x1 << 29;

    public abstract static class TableContract implements BaseColumns {
        /**
         * The private constructor still lets the nested table classes extend it, since they share
         * this top-level class, but no outside class can.
         */
        private TableContract() {
        }

        public abstract String[] getColumns();

        public abstract String getTableName();

        public abstract String[] getTypes();
    }

    /**
     * 用户已添加的微博用户
     * 
     */
    public static final class WeiboUserTable extends TableContract {

        public static final String TABLE_NAME = "t_weibouser";
        public static final String COLUMN_TOKEN = "token";
        public static final String COLUMN_SECRET = "secret";
        public static final String COLUMN_PLATFORM = "platform";
        public static final String COLUMN_EXPIRES_TIME = "expires_time";
        public static final String COLUMN_OWNER = "owner";
        public static final String COLUMN_USERNAME = "username";
        public static final String COLUMN_IS_OPEN = "isOpen";
        /**
         * Seven names matched one-to-one by TYPES: platform, expires_time and isOpen are integers
         * and the rest are text.
         */
        public static final String[] COLUMNS = { COLUMN_TOKEN, COLUMN_SECRET,
                COLUMN_PLATFORM, COLUMN_EXPIRES_TIME, COLUMN_OWNER,
                COLUMN_USERNAME, COLUMN_IS_OPEN

        };
        /**
         * Each type starts with a space, so a column name followed by its type reads like "token
         * text".
         */
        public static final String[] TYPES = { " text", " text",
                " integer", " integer", " text", " text", " integer" };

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
    
    public static final class BookDownloadAssistTable extends TableContract {
    	public static String TABLE_NAME = "bookDownloadAssist";
    	public static String COLUMN_DX_NUMBER = "dxNumber";
    	public static String COLUMN_UNIT_ID = "unitId";
    	public static String COLUMN_SSID = "ssid";
    	public static String COLUMN_D = "d";
    	
        /**
         * Four text columns in this order, which TYPES below must follow.
         */
        public static final String[] COLUMNS = { COLUMN_DX_NUMBER, COLUMN_UNIT_ID,
        	COLUMN_SSID, COLUMN_D};
        
        public static final String[] TYPES = { " text", " text",
            " text", " text" };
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

    /**
     * 
     * 扫描表
     */
    public static final class ScannedRecordTable extends TableContract {
        
        public static final String TABLE_NAME = "scannedRecords";
        public static final String COLUMN_SSNUM = "ssnum";
        public static final String COLUMN_TITLE = "title"; // 书名
        public static final String COLUMN_AUTHOR = "author"; // 作者
        public static final String COLUMN_ISBN = "isbn"; // 国际标准书号
        public static final String COLUMN_DXID = "dxid";
        public static final String COLUMN_COVER_URL = "coverUrl"; // 封面 URL
        public static final String COLUMN_YEAR = "year"; // 年份
        public static final String COLUMN_PUBLISHER = "publisher"; // 出版商
        public static final String COLUMN_INTRODUCE = "introduce"; //图书简介
        public static final String COLUMN_OWNER = "owner"; // 用户名
        public static final String COLUMN_INSERT_TIME = "insertTime"; // 插入时间
        /**
         * Eleven columns aligned with TYPES: ssnum is the primary key, isbn and dxid must not be
         * null, and insertTime is an integer while the rest are text.
         */
        public static String[] COLUMNS = { COLUMN_SSNUM, COLUMN_TITLE,
                COLUMN_AUTHOR, COLUMN_ISBN, COLUMN_DXID, COLUMN_COVER_URL,
                COLUMN_YEAR, COLUMN_PUBLISHER, COLUMN_INTRODUCE, COLUMN_OWNER, COLUMN_INSERT_TIME };
        public static String[] TYPES = { " text not null primary key",
                " text", " text", " text not null", " text not null",
                " text", " text", " text", " text", 
                " text", " integer"};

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
