package com.elnoren.core.dao;

import android.provider.BaseColumns;

/**
 * 继承 TableSchema 类并添加自己的字段 示例： column1 varchar(255), column2 int, column3
 * (000,...), column4 boolean; 设对上面的column1到column4，在静态常量定义如下： public static
 * final String COLUMN1 = "column1"; public static final String COLUMN2 =
 * "column2"; public static final String COLUMN3 = "column3"; public static
 * final String COLUMN4 = "column4"; 则继承TableSchema必须实现的方法如下： public String
 * [] getColumns() { return new String[] {COLUMN1, COLUMN2, COLUMN3, COLUMN4}
 * ; } public String [] getTypes() { return new String[] {"varchar(255)",
 * "int", "(000,...)", "boolean"}; }
 */
public abstract class TableSchema implements BaseColumns {
	/**
	 * 数据表名
	 */
    public abstract String getTableName();

    /**
     * 字段名
     */
    public abstract String[] getColumns();
    
    /**
     * 字段类型，需要和字段名一一对应，即getTypes()[index]是字段getColumns()[index]的类型
     */
    public abstract String[] getTypes();
}
