/*
 * Declares four abstract operations, nsert, update, query and delete, that each take a table name
 * first. Subclasses such as IMGrouplistManagement supply the bodies.
 */
package com.garnovo.db;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class Sqlabstract {
	public abstract void nsert(String tableName, ContentValues values);

	public abstract void update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs);

	public abstract Cursor query(String tableName, String[] columns,
			String selections);

	public abstract void delete(String tableName, String[] whereArgs);
}
