package com.elnoren.core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class TableUtils {
	
	public static void createTable(SQLiteDatabase db, TableSchema table, String tableName){
		if(tableName == null)
	        tableName = table.getTableName();
		// An existing table with this name is left as it is even if its columns differ; alterTable
		// handles such changes.
		String sql = String.format("CREATE TABLE IF NOT EXISTS '%s' (%s)", tableName, getCreateSql(table));
        db.execSQL(sql);
	}
	
	public static String getCreateSql(TableSchema table){
        final StringBuffer sbCreate = new StringBuffer();

        final String[] columns = table.getColumns();
        final String[] types = table.getTypes();
        // Missing or empty arrays produce an empty string.
        if(columns == null || types == null || columns.length<=0 || types.length<=0)
        	return sbCreate.toString();
        
        // Name and type are joined with no separator, so each type must start with its own space,
        // as in "id" + " INTEGER" giving "id INTEGER". The types array must be at least as long as
        // the columns array.
        sbCreate.append(columns[0]).append(types[0]);
        for(int i=1; i<columns.length; i++){
        	sbCreate.append(",").append(columns[i]).append(types[i]);
        }

        return sbCreate.toString();
	}
	
	public static boolean alterTable(SQLiteDatabase db, TableSchema table, String tableName){
		boolean altered = false;
		if(tableName == null){
	        tableName = table.getTableName();
		}
		
		// Both lists are read before any change, so the type check and the later copy see the
		// table as it was before new columns were added.
		final String[] oldColumns = getTableColumnNames(db, tableName);
		final String[] oldTypes = getTableColumnTypes(db, tableName);
		
		if(addNewColums(db, table, tableName, oldColumns))
			altered = true;
		
		if(isColumnTypeChanged(oldColumns, oldTypes, table.getColumns(), table.getTypes())){
			// The rebuild copies only the old column list, so columns added just above start empty
			// in the rebuilt table.
			if(alterColumnTypes(db, table, tableName, oldColumns))
				altered = true;
		}
		
		return altered;
	}

	public static String[] getTableColumnNames(SQLiteDatabase db, String tableName){
		return getTableColumnInfos(db, tableName, "name");
	}
	
	public static String[] getTableColumnTypes(SQLiteDatabase db, String tableName){
		return getTableColumnInfos(db, tableName, "type");
	}
	
	public static String[] getTableColumnInfos(SQLiteDatabase db, String tableName, String infoColumn){
    	Cursor cursor = null;
        String sql = null;
        try {
            sql = "pragma table_info ("+tableName+")";
            cursor = db.rawQuery(sql, null);
        } catch (SQLiteException e) {
            // On failure this logs the error and the method returns null.
            e.printStackTrace();
        }
        String[] columnInfos = null;
        if(cursor != null){
        	// The array is sized from the row count and filled in the table's column order, so the
        	// names and types arrays line up by index.
        	columnInfos = new String[cursor.getCount()];
        	int i = 0;
	        while (cursor.moveToNext()) {
	        	columnInfos[i] = cursor.getString(cursor.getColumnIndex(infoColumn));
	        	i++;
	        }
	        cursor.close();
        }
    	return columnInfos;
	}
	
	public static boolean isColumnTypeChanged(String[] oldColumns, String[] oldTypes, String[] newColumns, String[] newTypes){
		// Each old column is compared with every schema column. Example: stored "INTEGER" against
		// schema " TEXT" counts as a change. Old columns missing from the schema never count.
		for(int i=0; i<oldColumns.length; i++){
			String oldColumn = oldColumns[i];
			for(int j=0; j<newColumns.length;j++){
				String newColumn = newColumns[j];
				// Names are compared exactly; the stored type must be the schema type's first words,
				// case-sensitive, since the schema type has a leading space and may go on with
				// constraints (" TEXT PRIMARY KEY" is stored as "TEXT").
				if(oldColumn.equals(newColumn) && !(newTypes[j].trim() + " ").startsWith(oldTypes[i] + " ")){
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean alterColumnTypes(SQLiteDatabase db, TableSchema table, String tableName, String[] oldColumns){
		// For a table "notes" the old rows are kept in "notes_temp" during the rebuild.
		final String tempTableName = tableName+"_temp";
		boolean success;
		boolean renamed = false;
		// The steps run without a transaction here; if one fails after the rename, the old table is
		// put back with its rows.
		try{
			renameTable(db, tableName, tempTableName);
			renamed = true;
			createTable(db, table, tableName);
			copyDatas(db, tableName, tempTableName, oldColumns);
			dropTable(db, tempTableName);
			success = true;
		}catch(Exception e){
			e.printStackTrace();
			success = false;
			if(renamed){
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
				// An exception thrown by these restore steps leaves the catch block and reaches
				// the caller.
				renameTable(db, tempTableName, tableName);
			}
		}
		return success;
	}
	
	public static void renameTable(SQLiteDatabase db, String oldName, String newName){
		// Names are inserted unquoted.
		String sql = String.format("ALTER TABLE %s RENAME TO %s", oldName, newName);
        db.execSQL(sql);
	}
	
	public static void copyDatas(SQLiteDatabase db, String toTable, String fromTable, String[] columns){
		final StringBuffer sbColumn = new StringBuffer();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sbColumn.append(", ");
			}
			sbColumn.append(columns[i]);
		}
        final String columnsStr = sbColumn.toString();
        // With columns {"_id", "name"} this runs "INSERT INTO t (_id, name) SELECT _id, name FROM
        // t_temp". If an old column is not in the new schema, the insert fails and
        // alterColumnTypes restores the old table.
        final String sql = String.format("INSERT INTO %s (%s) SELECT %s FROM %s", toTable, columnsStr, columnsStr, fromTable);
        db.execSQL(sql);
	}
	
	public static void dropTable(SQLiteDatabase db, String tableName){
		String sql = String.format("DROP TABLE %s", tableName);
        db.execSQL(sql);
	}
	
	public static boolean addNewColums(SQLiteDatabase db, TableSchema table, String tableName, String[] oldColumns){
		boolean altered = false;
		// " ADD " is five characters long, so setLength(5) resets the buffer to this prefix for
		// each column.
		final StringBuffer sbAdd = new StringBuffer(" ADD ");
		final String[] newColumns = table.getColumns();
		final String[] newTypes = table.getTypes();
		for(int i=0; i<newColumns.length; i++){
			String newCol = newColumns[i];
			sbAdd.setLength(5);
			boolean has = false;
			for(int j=0; j<oldColumns.length; j++){
				String oldCol = oldColumns[j];
				if(oldCol.equals(newCol)){
					has = true;
					break;
				}
			}
			if(!has){
				// One ALTER runs per missing column. For example, "age" with " INTEGER" gives
				// "ALTER TABLE t ADD age INTEGER".
				sbAdd.append(newCol).append(newTypes[i]);
		        db.execSQL("ALTER TABLE " + tableName + sbAdd.toString());
		        altered = true;
			}
		}
		return altered;
	}
}
