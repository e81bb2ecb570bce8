package com.elnoren.core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

/**
 * 逐行处理数据库查询结果。
 */
public interface RowProcessor {

	/**
	 * 处理数据库结果集 (Cursor)的当前行。
	 */
	void processRow(Cursor cursor) throws SQLiteException;

}
