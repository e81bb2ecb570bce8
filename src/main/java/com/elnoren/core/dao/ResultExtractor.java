package com.elnoren.core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

/**
 * 处理数据库查询的所有结果
 */
public interface ResultExtractor<T> {

	/**
	 * 处理数据库查询的所有结果
	 * @return 处理结果
	 */
	T extractData(Cursor cursor) throws SQLiteException;

}
