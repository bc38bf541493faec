/*
 * Logs the caller's class, method, file and line; stack index 1 is the caller because index 0 is
 * location itself.
 */
package com.garnovo.parent.utils;

import android.util.Log;

/**
 * 调试用
 */
public class TestUtils {

	/**
	 * 打印调用处的位置（类、方法、行号）
	 */
	public static void location() {
		StackTraceElement e = new Throwable().getStackTrace()[1];
		Log.d("TestUtils", e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")");
	}
}
