/*
 * Records per-user speaking bans in the BANNED table and reports whether a ban is still in force.
 * Each row is keyed by user ID and holds a group ID, a start time in seconds from
 * getThisSimpleDateFormat, and a duration. setBanned and setBannedBean read that row through query
 * and compare it with the current time.
 */
package com.garnovo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnovo.db.bean.BannedBean;

import java.util.Date;

public class BannedManagementDb {

	private SQLiteManager db;
	private SQLiteDatabase writable;
	private SQLiteDatabase readable;

	public BannedManagementDb(Context mContext) {
		db = new SQLiteManager(mContext);
	}

	/***
	 * 增加被禁发言的时间
	 * 
	 * @param id 用户ID
	 */
	public void nsert(final int id, String thidid, final long timeDate) {
		// The start time is stored in seconds, so timeDate must be a duration in seconds for
		// setBanned's comparison to hold.
		long date = getThisSimpleDateFormat();
		try {
			writable = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SqlCase.ID, id);
			values.put(SqlCase.BANNED_DATE_ITME, date);
			values.put(SqlCase.BANNED_ITME, timeDate);
			values.put(SqlCase.BANNED_GROUP_ID, thidid);
			// The user ID is the primary key, so a second insert for the same user fails inside
			// insert, which returns -1 instead of throwing; use update to overwrite a ban.
			writable.insert(SqlCase.BANNED, null, values);
		} catch (Exception e) {
			db.close();
			e.printStackTrace();
		}

	}

	/***
	 * 修改被禁发言时间
	 * 
	 * @param id 用户ID
	 */
	public void update(final int id, String thidID, final long timeDate) {
		long date = getThisSimpleDateFormat();
		try {
			writable = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SqlCase.BANNED_DATE_ITME, date);
			values.put(SqlCase.BANNED_ITME, timeDate);
			values.put(SqlCase.BANNED_GROUP_ID, thidID);
			// Restarts the ban from now; if no row has this ID, nothing is written.
			writable.update(SqlCase.BANNED, values, "ID=" + id, null);
		} catch (Exception e) {
			db.close();
			e.printStackTrace();
		}
	}

	/***
	 * 
	 * @param id 用户ID
	 */
	public BannedBean query(final int id) {
		if (db != null)
			readable = db.getReadableDatabase();
		// Only the first row is read, through moveToFirst and the break; returns null when the
		// user has no row.
		Cursor cursor = readable.query(SqlCase.BANNED, null, "ID=" + id, null,
				null, null, null);
		BannedBean bened = null;
		while (cursor.moveToFirst()) {
			bened = new BannedBean();
			bened.setBenedItem(cursor.getInt(cursor
					.getColumnIndex(SqlCase.BANNED_ITME)));
			String groud = cursor.getString(cursor
					.getColumnIndex(SqlCase.BANNED_GROUP_ID));
			// A null column becomes the text "null" here, so getGroupId never returns null.
			bened.setGroupId(String.valueOf(groud));
			bened.setBenedDateItem(cursor.getInt(cursor
					.getColumnIndex(SqlCase.BANNED_DATE_ITME)));
			break;
		}
		return bened;
	}

	/***
	 * 删除
	 * 
	 * @param id 用户ID
	 */
	public void delete(final int id) {
		try {
			writable = db.getWritableDatabase();
			writable.delete(SqlCase.BANNED, "ID=" + id, null);
		} catch (Exception e) {
			db.close();
			e.printStackTrace();
		}
	}

	public boolean setBanned(int uid, String thidID) {
		long date = getThisSimpleDateFormat();
		boolean ret = false;
		BannedBean bened = query(uid);
		if (bened != null) {
			if (bened.getGroupId().equals(thidID)) {

				// Example: start 1000, duration 600 and now 1500 give dt 500, which is under 600,
				// so the ban holds; a different group ID or a missing row yields false.
				long dt = date - bened.getBenedDateItem();
				if (dt < bened.getBenedItem()) {
					return true;
				}
			}
		}
		return ret;
	}

	public int setBannedBean(int uid) {
		long date = getThisSimpleDateFormat();
		BannedBean bened = query(uid);
		int day = 0;
		if (bened != null) {

			// Elapsed seconds since the ban began, turned into hours or minutes by count; 0 when
			// no row exists.
			long dt = date - bened.getBenedDateItem();
			day = count(dt);

		}
		return day;
	}

	/***
	 * 时间单位转化
	 */
	public int count(long tiem) {
		// Example: 7200 gives 2 (hours), 150 gives 2 (minutes) and 30 gives 0; from 3600 up the
		// result is in hours, so the unit depends on the size.
		int hours = (int) (tiem / 3600);
		int months = (int) (tiem / (60));
		if (hours <= 0) {
			if (months > 0) {
				return months;
			}
			return 0;
		}
		return hours;
	}

	public long getThisSimpleDateFormat() {
		// Yields the current epoch time in whole seconds; the Date only wraps that number and
		// returns it unchanged.
		Date curDate = new Date(System.currentTimeMillis() / 1000);// 获取当前时间
		return curDate.getTime();
	}

}
