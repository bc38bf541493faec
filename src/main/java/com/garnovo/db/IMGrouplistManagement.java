/*
 * Extends Sqlabstract and overrides its four abstract operations. It keeps one SQLiteManager built
 * from the Context that is passed to the constructor.
 */
package com.garnovo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class IMGrouplistManagement extends Sqlabstract {
	private SQLiteManager db;

	public IMGrouplistManagement(Context mContext) {
		db = new SQLiteManager(mContext);
	}

	@Override
	public void nsert(String tableName, ContentValues values) {

	}

	@Override
	public void update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {

	}

	@Override
	public Cursor query(String tableName, String[] columns, String selections) {
		// Callers must handle a null Cursor.
		return null;
	}

	@Override
	public void delete(String tableName, String[] whereArgs) {

	}

}
