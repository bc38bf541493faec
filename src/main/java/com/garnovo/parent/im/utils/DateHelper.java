/*
 * Formats second-based timestamps and tests whether two message times fall in separate periods.
 */
package com.garnovo.parent.im.utils;

import android.annotation.SuppressLint;

import com.garnovo.parent.utils.TimeUtils;

@SuppressLint("SimpleDateFormat")
public class DateHelper {
	//两条消息的时间差超过该值时不看作同一时段
	public static final long DIS_INTERVAL = 300;

    public static String GetStringFormat(long time) {
		return TimeUtils.setDataItme(time*1000);
	}
	
	//判断是否超过规定的时间长度
	public static boolean LongInterval(long time1, long time2){
		// Strictly greater, so times exactly 300 apart still count as one period.
		if (time1 - time2 > DIS_INTERVAL)
			return true;
		else 
			return false;
	}
}
