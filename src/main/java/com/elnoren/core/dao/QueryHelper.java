/*
 * Reads an Android Cursor into a result and closes the cursor in a finally block, whether reading
 * succeeds or throws, so the caller gives up the cursor. Single-row reads use the first row, and
 * list reads map every row through a RowMapper. Scalar reads take column 0 of the first row and
 * return 0 or null when there are no rows.
 */
package com.elnoren.core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class QueryHelper {

	/**
	 * 判断是否有结果
	 * @return true 有查询结果 ，false 无结果
	 */
	public boolean exist(Cursor cursor) throws SQLiteException {
		try {
			// The first moveToNext leaves the position before the first row, so this is true
			// exactly when there is at least one row.
			return cursor.moveToNext();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 查询单条记录
	 */
	public <T> T get(Cursor cursor, RowMapper<T> mapper) throws SQLiteException {
		try {
			// With no rows this returns null, and any rows after the first are ignored.
			if (!cursor.moveToNext())
				return null;

			return mapper.mapRow(cursor);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 查询多条记录
	 */
	public <T> void query(List<T> list, Cursor cursor, RowMapper<T> mapper) throws SQLiteException {
		try {
			while (cursor.moveToNext()) {
				// Rows are added to the caller's list, so entries already there stay. If a mapper
				// throws, the rows mapped so far remain in the list.
				list.add(mapper.mapRow(cursor));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 查询多条记录
	 */
	public <T> List<T> query(Cursor cursor, RowMapper<T> mapper) throws SQLiteException {
		List<T> list = new ArrayList<T>();
		query(list, cursor, mapper);
		return list;
	}

	/**
	 * 逐行进行自定义处理
	 */
	public void query(Cursor cursor, RowProcessor handler) throws SQLiteException {
		try {
			while (cursor.moveToNext()) {
				handler.processRow(cursor);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 分析处理所有结果集
	 */
	public <T> T query(Cursor cursor, ResultExtractor<T> extractor) throws SQLiteException {
		try {
			// The extractor gets the cursor at its starting position, must move it itself, and
			// must not keep it, because it is closed on return.
			return extractor.extractData(cursor);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 查询第一行第一列的long值
	 * @return 如果不存在，返回0
	 */
	public long queryForLong(Cursor cursor) throws SQLiteException {
		try {
			if (!cursor.moveToNext())
				return 0;

			// An empty result and a stored 0 both return 0, so the caller cannot tell them apart.
			return cursor.getLong(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 查询第一行第一列的int值
	 * @return 如果不存在，返回0
	 */
	public int queryForInt(Cursor cursor) throws SQLiteException {
		try {
			if (!cursor.moveToNext())
				return 0;

			return cursor.getInt(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 查询第一行第一列的short值
	 * @return 如果不存在，返回0
	 */
	public short queryForShort(Cursor cursor) throws SQLiteException {
		try {
			if (!cursor.moveToNext())
				return 0;

			return cursor.getShort(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 查询第一行第一列的float值
	 * @return 如果不存在，返回0
	 */
	public float queryForFloat(Cursor cursor) throws SQLiteException {
		try {
			if (!cursor.moveToNext())
				return 0;

			return cursor.getFloat(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 查询第一行第一列的String值
	 * @return 如果不存在，返回null
	 */
	public String queryForString(Cursor cursor) throws SQLiteException {
		try {
			if (!cursor.moveToNext())
				return null;

			return cursor.getString(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

}
