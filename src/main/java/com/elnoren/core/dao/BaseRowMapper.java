/*
 * Subclasses' mapRow reads the current row's columns by name through these helpers, so the query's
 * column order does not matter.
 */
package com.elnoren.core.dao;

import android.database.Cursor;

/**
 * RowMapper that reads columns by name.
 */
public abstract class BaseRowMapper<T> implements RowMapper<T> {

	protected String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}

	protected int getInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndex(column));
	}
}
