/*
 * Maps DrumStatisticsBean objects to rows of the DrumStatistics table, keyed by ds_id, with the
 * columns NOTICENUM, HOMEWORKNUM and LEAVENUM. Each method gets a database from the shared
 * SQLiteManager, runs one operation and closes it in finally, so no connection is held between
 * calls. Exceptions are caught and dropped, so callers get no failure signal.
 */
package com.garnovo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnovo.parent.activity.bean.DrumStatisticsBean;

/**
 * 鼓声提示统计本地表
 * @className DrumStatisticsDB
 */
public class DrumStatisticsDB {

	/**
	 * Created once per instance and reused by every method to open a database.
	 */
	private SQLiteManager manager;

	public DrumStatisticsDB(Context context) {
		manager = new SQLiteManager(context);
	}

	/**
	 * 保存
	 * @methodName save
	 * @parameters DrumStatisticsBean
	 * @return void
	 */
	public void save(DrumStatisticsBean drumStatisticsBean) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = manager.getWritableDatabase();
			ContentValues values = new ContentValues();
			// ds_id is written explicitly; whether a repeated ds_id is rejected depends on the
			// table schema.
			values.put("ds_id", drumStatisticsBean.getDs_id());
			values.put("NOTICENUM", drumStatisticsBean.getNOTICENUM());
			values.put("HOMEWORKNUM", drumStatisticsBean.getHOMEWORKNUM());
			values.put("LEAVENUM", drumStatisticsBean.getLEAVENUM());
			sqLiteDatabase.insert("DrumStatistics", null, values);
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
	}
	
	/**
	 * 根据ID删除
	 * @methodName delete
	 * @parameters id
	 * @return void
	 */
	public void delete(int id) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = manager.getWritableDatabase();
			// The int id is concatenated into the where clause, so id 5 gives ds_id=5 and removes
			// every row with that id.
			sqLiteDatabase.delete("DrumStatistics", "ds_id=" + id, null);
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
	}
	
	/**
	 * 数据更新
	 * @methodName update
	 * @parameters DrumStatisticsBean
	 * @return void
	 */
	public void update(DrumStatisticsBean drumStatisticsBean) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = manager.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("NOTICENUM", drumStatisticsBean.getNOTICENUM());
			values.put("HOMEWORKNUM", drumStatisticsBean.getHOMEWORKNUM());
			values.put("LEAVENUM", drumStatisticsBean.getLEAVENUM());
			// Only the three counts are written and ds_id only selects the rows. If no row
			// matches, nothing changes, so the row must already exist from save.
			sqLiteDatabase.update("DrumStatistics", values, "ds_id=" + drumStatisticsBean.getDs_id(), null);
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
	}

	/**
	 * 根据ID查询
	 * @methodName select
	 * @parameters id
	 * @return DrumStatisticsBean
	 */
	public DrumStatisticsBean select(int ds_id){
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		DrumStatisticsBean drumStatisticsBean = null;
		try {
			sqLiteDatabase = manager.getWritableDatabase();
			// A null column array selects all columns.
			cursor = sqLiteDatabase.query("DrumStatistics", null, "ds_id=" + ds_id, null, null, null, null);
			// With moveToFirst and a break, at most the first matching row is read; an empty
			// cursor skips the body and the bean stays null.
			while (cursor.moveToFirst()) {
				drumStatisticsBean = new DrumStatisticsBean();
				drumStatisticsBean.setDs_id(cursor.getInt(cursor
						.getColumnIndex("ds_id")));
				drumStatisticsBean.setNOTICENUM(cursor.getInt(cursor
						.getColumnIndex("NOTICENUM")));
				drumStatisticsBean.setHOMEWORKNUM(cursor.getInt(cursor
						.getColumnIndex("HOMEWORKNUM")));
				drumStatisticsBean.setLEAVENUM(cursor.getInt(cursor
						.getColumnIndex("LEAVENUM")));
				break;
			}

		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		// Null when no row matched or an exception occurred.
		return drumStatisticsBean;
	}
}
