/*
 * Groups static schema descriptions for the local tables as nested TableSchema subclasses. Each
 * subclass names its table, keeps its column names in COLUMNS and their SQL type strings in TYPES,
 * and returns these through getTableName, getColumns and getTypes. COLUMNS and TYPES are parallel
 * arrays: entry i of TYPES belongs to entry i of COLUMNS, so adding, removing or reordering a
 * column means editing both arrays at the same index. Every type string starts with a space, so a
 * column name plus its type reads as one definition such as "ssid TEXT".
 */
package unnamed;

import com.elnoren.core.dao.TableSchema;

public class TableDefs {
    // /////////////////////////////////////////////////////////
    // 批注表
    // /////////////////////////////////////////////////////////
    public static class CommentTable extends TableSchema {

        /**
         * getTableName returns this name, while CREATE_SQL uses TABLE_NAME_CAPS; the two strings
         * differ only in the case of the first letter.
         */
        public static final String TABLE_NAME = "commentTable";
        public static final String TABLE_NAME_CAPS = "CommentTable";

        // list comment table.
        public static final String COL_SSID = "ssid";
        public static final String COL_TITLE = "title";
        public static final String COL_TIMER = "timer";
        public static final String COL_PUBLISHER = "publisher";

        /**
         * Evaluates to "CREATE TABLE CommentTable(ssid int , title TEXT ,timer TEXT ,publisher
         * TEXT);". Its column types are written inline rather than read from TYPES, so editing
         * TYPES does not change this statement, and the reverse holds too.
         */
        public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME_CAPS
                + "(" + COL_SSID + " int , " + COL_TITLE + " TEXT ," + COL_TIMER
                + " TEXT ," + COL_PUBLISHER + " TEXT);";

        /**
         * Four columns in this order; the index comments in TYPES below follow the same order.
         */
        public static String[] COLUMNS = new String[]{

                COL_SSID, COL_TITLE, COL_TIMER, COL_PUBLISHER
        };

        public static String[] TYPES = new String[]{

                " TEXT", // COL_SSID, 0
                " TEXT", // COL_TITLE, 1
                " TEXT", // COL_TIMER, 2
                " TEXT" // COL_PUBLISHER, 3
        };

        /**
         * Returns TABLE_NAME; within this file, TABLE_NAME_CAPS appears only inside CREATE_SQL.
         */
        @Override
        public String getTableName() {
            return TABLE_NAME;
        }


        /**
         * Each getter returns the shared static value itself, and the arrays are not copied, so a
         * caller that writes into the result of getColumns or getTypes changes it for every later
         * caller.
         */
        @Override
        public String[] getColumns() {
            return COLUMNS;
        }

        @Override
        public String[] getTypes() {
            return TYPES;
        }

    }

    // /////////////////////////////////////////////////////////
    // 书签表,用于保存用户保存的所有书签信息
    // /////////////////////////////////////////////////////////
    public static class BookMarkTable extends TableSchema {

        public static final String TABLE_NAME = "bookMark";

        // bookmark table.// 书籍的唯一标识符
        public static final String COL_SSID = "ssid";
        public static final String COL_TITLE = "title";// 书名
        public static final String COL_PAGE_TYPE = "pageType";// 书籍的阅读类型
        public static final String COL_PAGE_NO = "pageNo";// 书签对应的页号
        public static final String COL_REMARK = "remark";// 用户输入的书签信息
        /**
         * Kept separate from COL_PAGE_TYPE; TYPES gives both of them a default of 0.
         */
        public static final String COL_BM_TYPE = "bmType";// 书签类型
        public static final String COL_INSERT_TIME = "insertTime";// 书签新建时间
        public static final String COL_UPDATE_TIME = "updateTime";// 书签更新时间
        public static final String COL_IS_DEFAULT = "isDefault";//是否默认

        public static final String COL_FONT_TYPE = "fontType";//字体类型
        public static final String COL_FONT_NO = "fontNo";//字号
        public static final String COL_READ_RECORD = "readRecord";//阅读进度记录

        public static final String COL_FONT_TITLE = "fontTitle";
        public static final String COL_FONT_NAME = "fontName";


        // list bookmark table.
        public static String[] COLUMNS = new String[]{

                COL_SSID, COL_TITLE, COL_PAGE_TYPE, COL_PAGE_NO, COL_REMARK,
                COL_BM_TYPE, COL_INSERT_TIME, COL_UPDATE_TIME,
                COL_FONT_TYPE, COL_FONT_NO, COL_READ_RECORD
        };

        /**
         * Eleven entries that match COLUMNS index by index, 0 to 10. The font type, font size and
         * read record columns sit at 8, 9 and 10, after the two time columns. Entry 3 joined to
         * its name reads "pageNo INTEGER NOT NULL DEFAULT 1", a default of 1 for the page number,
         * while page type, bookmark type and font size carry NOT NULL DEFAULT 0.
         */
        public static String[] TYPES = new String[]{

                " TEXT NOT NULL", // COL_SSID, 0
                " TEXT", // COL_TITLE, 1
                " INTEGER NOT NULL DEFAULT 0", // COL_PAGE_TYPE, 2
                " INTEGER NOT NULL DEFAULT 1", // COL_PAGE_NO, 3
                " TEXT", // COL_REMARK, 4
                " INTEGER NOT NULL DEFAULT 0", // COL_BM_TYPE, 5
                " LONG",// COL_INSERT_TIME, 6
                " LONG",// COL_UPDATE_TIME, 7

                " TEXT", // COL_FONT_TYPE=8;//字体类型
                " INTEGER NOT NULL DEFAULT 0",//COL_FONT_NO=9;//字号
                " TEXT"//COL_READ_RECORD=10;//阅读进度记录

        };

        @Override
        public String getTableName() {

            return TABLE_NAME;
        }

        /**
         * Returns the static COLUMNS array, in the order that TYPES follows.
         */
        @Override
        public String[] getColumns() {

            return COLUMNS;
        }

        @Override
        public String[] getTypes() {

            return TYPES;
        }

    }

    // /////////////////////////////////////////////////////////
    // 书签云同步日志表
    // /////////////////////////////////////////////////////////
    public static class BookMarkCloudLogTable extends TableSchema {

        /**
         * Table and column names here are snake-case, unlike the camel-case names in
         * BookMarkTable, so code that builds queries must use the constants rather than assume one
         * style.
         */
        public static final String TABLE_NAME = "book_mark_cloud_log";

        // book_mark_cloud_log table.
        public static final String COL_SSID = "ssid";
        public static final String COL_USER_NAME = "user_name";
        /**
         * Revision is the only int column of this table; TYPES lists it at index 2.
         */
        public static final String COL_REVISION = "revision";
        public static final String COL_LAST_UPDATE_MD5 = "last_update_md5";
        public static final String COL_UPDATE_TIME = "update_time";

        // list bookmark cloud log table.
        public static String[] COLUMNS = new String[]{

                COL_SSID, COL_USER_NAME, COL_REVISION, COL_LAST_UPDATE_MD5,
                COL_UPDATE_TIME
        };

        /**
         * Five entries: ssid and user_name as TEXT, revision as int, last_update_md5 as TEXT and
         * update_time as INTEGER. NoteCloudLogTable uses the same column names and types under a
         * different table name.
         */
        public static String[] TYPES = new String[]{

                " TEXT", // COL_SSID, 0
                " TEXT", // COL_USER_NAME, 1
                " int", // COL_REVISION, 2
                " TEXT", // COL_LAST_UPDATE_MD5, 3
                " INTEGER" // COL_UPDATE_TIME, 4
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

    // /////////////////////////////////////////////////////////
    // 云服务设置表
    // /////////////////////////////////////////////////////////
    public static class CloudSettingsTable extends TableSchema {

        /**
         * This table has no ssid or user column; each of its five columns is typed int in TYPES.
         */
        public static final String TABLE_NAME = "cloud_settings";

        // cloud_settings table.
        public static final String COL_AUTO_CLOUD = "auto_cloud";
        public static final String COL_CLOUD_NOTE = "cloud_note";
        public static final String COL_CLOUD_BOOKMARK = "cloud_bookmark";
        public static final String COL_CLOUD_CLASSIFY = "cloud_classify";
        public static final String COL_CLOUD_BOOKS = "cloud_books";

        // list cloud settings table.
        public static String[] COLUMNS = new String[]{

                COL_AUTO_CLOUD, COL_CLOUD_NOTE, COL_CLOUD_BOOKMARK,
                COL_CLOUD_CLASSIFY, COL_CLOUD_BOOKS
        };

        /**
         * Index comments 0 to 4 tie each " int" entry to its column in COLUMNS.
         */
        public static String[] TYPES = new String[]{

                " int", // COL_AUTO_CLOUD, 0
                " int", // COL_CLOUD_NOTE, 1
                " int", // COL_CLOUD_BOOKMARK, 2
                " int", // COL_CLOUD_CLASSIFY, 3
                " int" // COL_CLOUD_BOOKS, 4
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

    // /////////////////////////////////////////////////////////
    // 本地DB版本表
    // /////////////////////////////////////////////////////////
    public static class DbVersionTable extends TableSchema {

        /**
         * COL_REMARK and COL_UPDATE_TIME hold the same strings as the matching constants of other
         * tables, so the table name, not the column name, tells these columns apart.
         */
        public static final String TABLE_NAME = "db_version";

        // version table.
        public static final String COL_VERSION = "version";
        public static final String COL_REMARK = "remark";
        public static final String COL_UPDATE_TIME = "update_time";

        // list version table.
        public static String[] COLUMNS = new String[]{

                COL_VERSION, COL_REMARK, COL_UPDATE_TIME
        };

        /**
         * Three entries for the three columns; keep them in step with COLUMNS when adding a
         * column.
         */
        public static String[] TYPES = new String[]{

                " int", // COL_VERSION, 0
                " TEXT", // COL_REMARK, 1
                " INTEGER" // COL_UPDATE_TIME, 2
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

    // /////////////////////////////////////////////////////////
    // 书籍字体表,用于保存所有的设置字体信息
    // /////////////////////////////////////////////////////////
    public static class BookFontTable extends TableSchema {

        /**
         * These column strings equal BookMarkTable's COL_FONT_TITLE, COL_FONT_NAME,
         * COL_INSERT_TIME and COL_UPDATE_TIME values, but these constants belong to this table.
         */
        public static final String TABLE_NAME = "bookFont";

        public static final String COL_FONT_TITLE = "fontTitle";// 字体标题
        public static final String COL_FONT_NAME = "fontName";// 字体
        public static final String COL_FONT_DEFAULT = "fontDefault";// 默认
        public static final String COL_INSERT_TIME = "insertTime";// 新建时间
        public static final String COL_UPDATE_TIME = "updateTime";// 更新时间

        // list font table.
        public static String[] COLUMNS = new String[]{

                BookFontTable.COL_FONT_TITLE,
                BookFontTable.COL_FONT_NAME, BookFontTable.COL_FONT_DEFAULT,
                BookFontTable.COL_INSERT_TIME, BookFontTable.COL_UPDATE_TIME,
        };
        /**
         * Both arrays end with a trailing comma, which Java accepts without adding an element, so
         * each still holds five entries. Entry 2 carries NOT NULL DEFAULT 0 for fontDefault.
         */
        public static String[] TYPES = new String[]{
                " TEXT", // COL_FONT_TITLE, 0
                " TEXT", // COL_FONT_NAME, 1
                " INTEGER NOT NULL DEFAULT 0", // COL_FONT_DEFAULT, 2
                " LONG",// COL_INSERT_TIME, 3
                " LONG", // COL_UPDATE_TIME, 4

        };


        /**
         * Returns "bookFont"; BookMarkTable keeps its own font columns separately, under
         * "bookMark".
         */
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

    // /////////////////////////////////////////////////////////
    // 笔记日志表
    // /////////////////////////////////////////////////////////
    public static class NoteCloudLogTable extends TableSchema {

        /**
         * Same five columns and types as BookMarkCloudLogTable, in a separate table, so note log
         * rows and bookmark log rows stay apart.
         */
        public static final String TABLE_NAME = "note_cloud_log";

        // note_cloud_log table.
        public static final String COL_SSID = "ssid";
        public static final String COL_USER_NAME = "user_name";
        public static final String COL_REVISION = "revision";
        public static final String COL_LAST_UPDATE_MD5 = "last_update_md5";
        public static final String COL_UPDATE_TIME = "update_time";

        // list note cloud log table.
        public static String[] COLUMNS = new String[]{

                COL_SSID, COL_USER_NAME, COL_REVISION, COL_LAST_UPDATE_MD5,
                COL_UPDATE_TIME
        };

        /**
         * Index comments 0 to 4 must stay aligned with COLUMNS above.
         */
        public static String[] TYPES = new String[]{

                " TEXT", // COL_SSID, 0
                " TEXT", // COL_USER_NAME, 1
                " int", // COL_REVISION, 2
                " TEXT", // COL_LAST_UPDATE_MD5, 3
                " INTEGER" // COL_UPDATE_TIME, 4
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

    // /////////////////////////////////////////////////////////
    // 阅读设置表
    // /////////////////////////////////////////////////////////
    public static class ReadSettingsTable extends TableSchema {

        /**
         * Sixteen columns: the font and its name and path as TEXT, sizes, spacings and colours as
         * int, the background as TEXT, and update_time as INTEGER.
         */
        public static final String TABLE_NAME = "read_settings";

        // read_settings table.
        public static final String COL_FONT = "font";
        /**
         * font_name and font_path are TEXT beside font, so a font is described here by three
         * strings.
         */
        public static final String COL_FONT_NAME = "font_name";
        public static final String COL_FONT_PATH = "font_path";
        public static final String COL_FONT_DEFAULT = "font_default";
        public static final String COL_FONT_SIZE = "font_size";
        public static final String COL_LINE_SPACE = "line_space";
        public static final String COL_WORD_SPACE = "word_space";
        public static final String COL_PAGE_LEFT_SPACE = "page_left_space";

        public static final String COL_PAGE_RIGHT_SPACE = "page_right_space";
        public static final String COL_PAGE_TOP_SPACE = "page_top_space";
        public static final String COL_PAGE_BOTTOM_SPACE = "page_bottom_space";
        public static final String COL_FOREGROUND_COLOR = "foreground_color";

        public static final String COL_BACKGROUND_COLOR = "background_color";
        public static final String COL_BACKGROUND = "background";
        /**
         * Typed int at index 14, just before update_time at 15.
         */
        public static final String COL_PAGE_TURN_MODE = "page_turn_mode";
        public static final String COL_UPDATE_TIME = "update_time";

        // list read settings table.
        public static String[] COLUMNS = new String[]{

                COL_FONT, COL_FONT_NAME, COL_FONT_PATH, COL_FONT_DEFAULT,
                COL_FONT_SIZE,
                COL_LINE_SPACE, COL_WORD_SPACE,
                COL_PAGE_LEFT_SPACE, COL_PAGE_RIGHT_SPACE, COL_PAGE_TOP_SPACE,
                COL_PAGE_BOTTOM_SPACE, COL_FOREGROUND_COLOR,
                COL_BACKGROUND_COLOR, COL_BACKGROUND, COL_PAGE_TURN_MODE,
                COL_UPDATE_TIME
        };

        /**
         * Sixteen entries, indexed 0 to 15 in the trailing comments. COL_FONT_DEFAULT at 3 is a
         * plain int here, while BookFontTable declares its font default as INTEGER NOT NULL
         * DEFAULT 0.
         */
        public static String[] TYPES = new String[]{

                " TEXT", // COL_FONT, 0
                " TEXT", // COL_FONT_NAME, 1
                " TEXT", // COL_FONT_PATH, 2
                " int", // COL_FONT_DEFAULT, 3
                " int", // COL_FONT_SIZE, 4
                " int", // COL_LINE_SPACE, 5
                " int", // COL_WORD_SPACE, 6
                " int", // COL_PAGE_LEFT_SPACE, 7
                " int", // COL_PAGE_RIGHT_SPACE, 8
                " int", // COL_PAGE_TOP_SPACE, 9
                " int", // COL_PAGE_BOTTOM_SPACE, 10
                " int", // COL_FOREGROUND_COLOR, 11
                " int", // COL_BACKGROUND_COLOR, 12
                " TEXT", // COL_BACKGROUND, 13
                " int", // COL_PAGE_TURN_MODE, 14
                " INTEGER" // COL_UPDATE_TIME, 15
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

    // /////////////////////////////////////////////////////////
    // 分享记录表
    // /////////////////////////////////////////////////////////
    public static class ShareRecordsTable extends TableSchema {

        /**
         * Rows pair an ssid and a user_name with two int values, share and data_type, plus an
         * INTEGER update_time.
         */
        public static final String TABLE_NAME = "share_records";

        // share_records table.
        public static final String COL_SSID = "ssid";
        public static final String COL_USER_NAME = "user_name";
        public static final String COL_SHARE = "share";
        public static final String COL_DATA_TYPE = "data_type";
        public static final String COL_UPDATE_TIME = "update_time";

        // list share records.
        public static String[] COLUMNS = new String[]{

                COL_SSID, COL_USER_NAME, COL_SHARE, COL_DATA_TYPE,
                COL_UPDATE_TIME
        };

        public static String[] TYPES = new String[]{

                " TEXT", // COL_SSID, 0
                " TEXT", // COL_USER_NAME, 1
                " int", // COL_SHARE, 2
                " int", // COL_DATA_TYPE, 3
                " INTEGER" // COL_UPDATE_TIME, 4
        };

        @Override
        public String getTableName() {

            return TABLE_NAME;
        }

        /**
         * Returns the five names in the order ssid, user_name, share, data_type, update_time.
         */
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
