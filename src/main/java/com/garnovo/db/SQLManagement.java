/*
 * Keeps one color per user ID in the SQLite Colors table. getColor reads the stored color index
 * through query, and if none is found it picks a random index and stores it with nsert, so later
 * calls for that user give the same color. Every call opens its database from the shared helper.
 */
package com.garnovo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnovo.parent.utils.SysUtil;

public class SQLManagement extends Sqlabstract {
	private SQLiteOpenHelper db;
	private SQLiteDatabase readable;
	private SQLiteDatabase writable;

	public SQLManagement(Context mContext) {
		db = new SQLiteManager(mContext);
	}

	@Override
	public void nsert(String tableName, ContentValues values) {
		writable = db.getWritableDatabase();
		writable.insert(tableName, SqlCase.ID, values);
	}

	@Override
	public void update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		writable = db.getWritableDatabase();
		// Rows are matched on FK_USERID, so whereArgs must hold exactly one user ID.
		writable.update(tableName, values, "FK_USERID=?", whereArgs);
	}

	@Override
	public Cursor query(String tableName, String[] columns, String selections) {
		// select * from mytableName where 字段 = 'a'
		readable = db.getReadableDatabase();
		// selections is bound as the only FK_USERID value, and the caller must close the returned
		// cursor.
		String where = "FK_USERID = ? ";
		String[] str = { selections };
		Cursor res = readable.query(tableName, columns, where, str, null, null,
				"FK_USERID asc");
		return res;
	}

	@Override
	public void delete(String tableName, String[] whereArgs) {
		writable = db.getWritableDatabase();
		// Rows are matched on the ID column, not the user ID.
		writable.delete(tableName, "ID=?", whereArgs);
	}

	public void close() {
		db.close();
	}

	/**
	 * 通过ID 来获得所对应的颜色
	 * 
	 * @param ID
	 */
	public int getColor(final String ID) {
		return setColors(ID);
	}

	public int setColors(final String ID) {
		// -1 means no color was found, either because no row matched or because the query threw.
		// If several rows match, the last one read wins.
		int id = -1;
		try {
			Cursor res = query(SqlCase.Colors, new String[] { SqlCase.ID,
					SqlCase.USERID, SqlCase.COLORS }, String.valueOf(ID));
			while (res.moveToNext()) {
				id = res.getInt(res.getColumnIndex(SqlCase.COLORS));
			}
			res.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (id == -1) {
			return setContentValues(String.valueOf(ID));
		}
		return SysUtil.getColor(id);
	}

	public int setContentValues(final String ID) {
		// The index is returned even if the insert fails, so a later call may give a different
		// color.
		int id = SysUtil.randomColor();
		try {
			ContentValues values = new ContentValues();
			values.put(SqlCase.USERID, ID);
			values.put(SqlCase.COLORS, id);
			nsert(SqlCase.Colors, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SysUtil.getColor(id);
	}

}
