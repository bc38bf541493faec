/*
 * Reads and writes typed values in one private preferences file named parent_settings. Every
 * setter and removeSetting opens an editor and commits on the calling thread, so the value is on
 * disk when the call returns. Every getter returns the caller's default when the key is absent.
 */
package com.garnovo.parent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储
 */
public class PreferencesService {

	/**
	 * Looked up again on each call; any Context of the app reaches the same named file.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("parent_settings", Context.MODE_PRIVATE);
	}

	public static void setSetting_Str(Context context, String key, String value) {
		// commit blocks until written, and its boolean success result is dropped.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getSetting_Str(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void setSetting_Int(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static int getSetting_Int(Context context, String key, int defValue) {
		// Reading a key that was stored with another type throws ClassCastException rather than
		// returning the default.
		return sp(context).getInt(key, defValue);
	}

	public static void setSetting_Long(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}

	public static long getSetting_Long(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}

	public static void setSetting_Boo(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getSetting_Boo(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void removeSetting(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}
}
