/*
 * Reformats server time strings and millisecond timestamps for display. It parses with
 * SimpleDateFormat and passes the epoch millis to the TimeUtils formatters. Any parse failure,
 * including a null input, returns the input unchanged.
 */
package com.garnovo.parent.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * 接口时间字符串（yyyy-MM-dd HH:mm:ss）的显示格式
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	/**
	 * 显示到分钟：yyyy-MM-dd HH:mm，解析不了的（含 null）原样返回
	 */
	public static String getSimpleDateFormat(String time) {
		try {
			// parse stops after the minutes and ignores the trailing text, so input in yyyy-MM-dd
			// HH:mm:ss still parses, with the seconds dropped.
			return TimeUtils.getSimpleDateFormats(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time.trim()).getTime());
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * 只显示日期：yyyy-MM-dd，解析不了的（含 null）原样返回
	 */
	public static String getSimpleDateFormat_YMD(String time) {
		try {
			return TimeUtils.getitme(new SimpleDateFormat("yyyy-MM-dd").parse(time.trim()).getTime());
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * 毫秒时间：今天 HH:mm、昨天 HH:mm，更早的 yyyy-MM-dd HH:mm
	 */
	public static String getTodayOrYesterday(long millis) {
		String day = TimeUtils.getitme(millis);
		long now = System.currentTimeMillis();
		if (day.equals(TimeUtils.getitme(now))) {
			return "今天 " + TimeUtils.getSimpleDateFormatString(millis);
		} else if (day.equals(TimeUtils.getitme(now - 24 * 60 * 60 * 1000L))) {
			return "昨天 " + TimeUtils.getSimpleDateFormatString(millis);
		}
		return TimeUtils.getSimpleDateFormats(millis);
	}
}
