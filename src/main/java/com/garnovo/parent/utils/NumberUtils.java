/*
 * Formats a double with at most one decimal place and drops a zero fraction.
 */
package com.garnovo.parent.utils;

import java.text.DecimalFormat;

public class NumberUtils {

	/**
	 * 最多保留一位小数，整数不带小数点：12.0 -> 12，12.34 -> 12.3
	 */
	public static String getFormatNumber1(double number) {
		return new DecimalFormat("0.#").format(number);
	}
}
