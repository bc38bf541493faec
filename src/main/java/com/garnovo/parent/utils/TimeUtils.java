/*
 * Converts between epoch-millisecond timestamps and date strings, and turns timestamps into
 * Chinese relative labels such as today, yesterday, the day before and tomorrow. Every method
 * builds its own SimpleDateFormat, which uses the device's default time zone and locale, so the
 * class keeps no shared state. The parsers wrap ParseException in IllegalArgumentException. The
 * label methods compare yyyy-MM-dd strings from getitme against the current clock, so they work in
 * calendar days and their result depends on when they are called.
 */
package com.garnovo.parent.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * Uses the same pattern that getTimeStampYYYYMMDDHHMMSS parses.
	 */
	public static String getCurrentTime() {
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = form.format(new Date());
		return time;

	}

	/**
	 * 运用simpleDateFormat格式 转换时间
	 * 
	 * @param itme
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getSimpleDateFormat(String itme) {
		// DateFormat.parse(String) need not consume the whole string, so "2020-01-05 10:30:59"
		// also parses here, with the seconds dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date day = null;
		try {
			day = sdf.parse(itme);
		} catch (ParseException e) {
			// The unchecked type lets callers skip try blocks; setDataItme(String) catches exactly
			// this type to fall back to the raw input.
			throw new IllegalArgumentException(e);
		}
		return day.getTime();

	}

	/**
	 * 运用simpleDateFormat格式 转换时间
	 * 
	 * @param time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getTimeStampYYYYMMDDHHMMSS(String time) {
		// Input without a seconds field, such as "2020-01-05 10:30", fails here and throws.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date day = null;
		try {
			day = sdf.parse(time);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return day.getTime();

	}

	/**
	 * 将long转成字符串格式 yyyy-MM-dd
	 * 
	 * @param itme
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateLikeYYMMDD(long itme) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// format(Object) takes the long as a boxed Long and reads it as epoch milliseconds.
		return sdf.format(itme);
	}

	/**
	 * 将字符串转成时间格式 yyyy-MM-dd
	 * 
	 * @param itme
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getSimpleDateLikeYYMMDD(String itme) {
		// A date-only parse yields local midnight of that day, which setDataItmeLaeny uses to
		// count whole days.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date day = null;
		try {
			day = sdf.parse(itme);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return day.getTime();
	}

	/**
	 * 运用simpleDateFormat格式 转换时间
	 * 
	 * @param itme
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormats(long itme) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(itme);
	}

	/**
	 * 运用simpleDateFormat格式 转换时间
	 * 
	 * @param itme
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatDate(long itme) {
		// Drops the year; setDataItme uses it only for dates in the current year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(itme);
	}

	/**
	 * 获取当前系统时间
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getThisSimpleDateFormat() {
		Date curDate = new Date(System.currentTimeMillis());
		return curDate.getTime();
	}

	/**
	 * 运用simpleDateFormat格式 转换时间 09:23,10:20
	 * 
	 * @param itme
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatString(long itme) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(itme);
	}

	/**
	 * 运用simpleDateFormat格式 转换时间(分:秒) 09:23,10:20
	 * 
	 * @param itme
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatStringForMS(long itme) {
		// Shows just the minute and second fields of the instant; hours are dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		return sdf.format(itme);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatStringForSeconds(long itme) {
		SimpleDateFormat sdf = new SimpleDateFormat("ss");
		return sdf.format(itme);
	}

	/**
	 * 运用simpleDateFormat格式 转换时间 2013-11-09,2013-11-10
	 * 
	 * @param itme
	 * @return
	 */
	public static String getitme(long itme) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(itme);
	}

	/**
	 * 运用simpleDateFormat格式 转换时间 2013,2014
	 * 
	 * @param itme
	 * @return
	 */
	private static String getYearTitme(long itme) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(itme);
	}

	/**
	 * 运用simpleDateFormat格式 转换时间 11-22,12-01
	 * 
	 * @param itme
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatDateLaeny(long itme) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		return sdf.format(itme);
	}

	/**
	 * 运用simpleDateFormat格式 转换时间 2014-01-20,2014-01-21
	 * 
	 * @param itme
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDateFormatsLaeny(long itme) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(itme);
	}

	/***
	 * 互动评论时间 --在社区
	 * 
	 * @param n
	 * @return 几分钟前
	 */
	public static String setInteractionTime(long n) {

		// n is an elapsed span in milliseconds, split into whole days, hours and minutes. For n =
		// 5,400,000 (90 min): day 0, hour 1, min 90 - 60 = 30, giving "1 小时前". Spans of a day or
		// more give an empty string, and zero or negative spans give " 刚刚".
		long day = n / (24 * 60 * 60 * 1000);
		long hour = (n / (60 * 60 * 1000) - day * 24);
		long min = ((n / (60 * 1000)) - day * 24 * 60 - hour * 60);

		if (day > 0)
			return "";
		else if (hour > 0)
			return hour + " 小时前";
		else if (min > 0)
			return min + " 分钟前";
		else
			return " 刚刚";
	}

	/**
	 * A string that does not parse as yyyy-MM-dd HH:mm is returned unchanged instead of throwing.
	 */
	public static String setDataItme(String n) {
		long timese;
		try {
			timese = getSimpleDateFormat(n);
		} catch (IllegalArgumentException e) {
			return n;
		}
		return setDataItme(timese);

	}

	/**
	 * 系统时间和网时间差算出几天前的数据
	 * 
	 * @param timese
	 *            网络时间
	 * @return 几天前
	 */
	public static String setDataItme(long timese) {
		// Compares formatted day strings, so "yesterday" means the previous calendar day, not the
		// last 24 hours.
		String returnTime = "";
		String returnYearTime = "";
		String itme = getitme(timese);
		returnYearTime = getYearTitme(timese);
		// 系统时间

		String systemTime = getitme(getThisSimpleDateFormat());
		// 系统昨天时间
		String yesterdaymTime = getitme(getThisSimpleDateFormat() - 1000 * 60
				* 60 * 24);
		// 系统前天时间
		String vorgesternTime = getitme(getThisSimpleDateFormat() - 2
				* (1000 * 60 * 60 * 24));
		// 明天
		String tomorrowdaymTime = getitme(getThisSimpleDateFormat() + 1000 * 60
				* 60 * 24);

		// 今年年份
		String yeardaymTime = getYearTitme(getThisSimpleDateFormat());

		// HH:mm suffix shared by the today, yesterday, day-before and tomorrow labels.
		String itmes = getSimpleDateFormatString(timese);
		// 是今天的数据
		if (itme.equals(systemTime)) {
			return "今天 " + itmes;
		} else if (itme.equals(yesterdaymTime)) {
			returnTime = "昨天 " + itmes;
		} else if (itme.equals(vorgesternTime)) {
			returnTime = "前天 " + itmes;
		} else if (itme.equals(tomorrowdaymTime)) {
			returnTime = "明天 " + itmes;
		} else if (returnYearTime.equals(yeardaymTime)) {
			returnTime = getSimpleDateFormatDate(timese);
		} else {
			returnTime = getSimpleDateFormats(timese);
		}

		return returnTime;
	}

	/**
	 * 获取未来时间 系统时间和网时间差算出几天前的数据
	 * 
	 * @param n
	 *            网络时间
	 * @return 11-22 12:00,2015-02-02 12:00
	 */

	public static String setDataItmeWeiLai(String n) {
		String returnTime = "";
		// 获取网络时间
		long timese = getSimpleDateFormat(n);
		// 系统时间
		long sytmetime = getThisSimpleDateFormat();
		// Signed gap to now; integer division truncates toward zero, so past times give zero or a
		// negative day, which also satisfies day < 365.
		long ltime = timese - sytmetime;
		long day = ltime / (24 * 60 * 60 * 1000);
		String itmes = getSimpleDateFormatString(timese);
		// Tomorrow is found by matching calendar-day strings, not by the gap, so 00:05 tomorrow
		// still counts.
		if (getitme(timese).equals(getitme(sytmetime + 24 * 60 * 60 * 1000)))
			returnTime = "明天 " + itmes;
		else if (day < 365) {
			returnTime = getSimpleDateFormatDate(timese);
		} else {
			returnTime = getSimpleDateFormats(timese);
		}
		return returnTime;
	}

	/**
	 * 系统时间和网时间差算出几天前的数据
	 * 
	 * @param time
	 *            网络时间
	 * @return 2013-11-22,11-23
	 */

	public static String setDataItmeLaeny(String time) {
		String returnTime = "";
		// 获取网络时间
		long timese = getSimpleDateFormat(time);
		// 系统时间
		long sytmetime = getThisSimpleDateFormat();

		// Both times are cut to local midnight before dividing, and rounding absorbs 23- or
		// 25-hour days. Example: midnights 172,800,000 ms apart / 86,400,000 = 2, giving "前天 ".
		long day = Math.round((getSimpleDateLikeYYMMDD(getitme(sytmetime)) - getSimpleDateLikeYYMMDD(getitme(timese))) / (24 * 60 * 60 * 1000.0));
		String itmes = getSimpleDateFormatString(timese);
		// Only day == -1 is labelled tomorrow; later dates have day < -1 and take the MM-dd
		// branch.
		if (day == -1) {
			// 后台时间晚于当前系统时间
			returnTime = "明天 ";
		} else if (day == 0) {
			returnTime = "今天 ";
		} else if (day == 1)
			returnTime = "昨天 ";
		else if (day == 2)
			returnTime = "前天 ";
		else if (day < 365) {
			returnTime = getSimpleDateFormatDateLaeny(timese);
		} else {
			returnTime = getSimpleDateFormatsLaeny(timese);
		}
		return returnTime;
	}

	/**
	 * 返回HH:mm 的格式
	 * 
	 * @param date
	 * @return
	 */
	public static String getHHMM(String date) {
		// Returns "" for empty input or input that does not match yyyy-MM-dd HH:mm:ss; the parse
		// error is only printed.
		String time = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (!TextUtils.isEmpty(date)) {
			try {
				Date parseDate = format.parse(date);
				SimpleDateFormat myFmt = new SimpleDateFormat("HH:mm");
				time = myFmt.format(parseDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return time;
	}
}
