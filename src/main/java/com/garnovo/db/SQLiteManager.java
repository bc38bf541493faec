/*
 * Opens version 4 of the local database and creates the Colors, DrumStatistics and BANNED tables
 * on first use.
 */
package com.garnovo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteManager extends SQLiteOpenHelper {
	private String YJYLColors = "create table if not exists Colors(ID integer primary key,FK_USERID TEXT,COLORS integer);";
	private String BANNED = "create table if not exists BANNED(ID integer primary key,BANNED_DATE_ITME integer,BANNED_GROUP_ID TEXT,BANNED_ITME integer  )";

	public SQLiteManager(Context context) {
		super(context, "yjylparent.db", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(YJYLColors);
		// 鼓声提示个数
		db.execSQL("create table DrumStatistics(ds_id int PRIMARY KEY,NOTICENUM int,HOMEWORKNUM int,LEAVENUM int)");
		db.execSQL(BANNED);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades only rerun the if-not-exists statements, so existing Colors and BANNED rows
		// survive and DrumStatistics is left as it was.
		db.execSQL(BANNED);
		db.execSQL(YJYLColors);

	}

}
