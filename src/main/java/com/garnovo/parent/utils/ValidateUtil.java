/*
 * Null and emptiness checks across strings, collections, maps and arrays, plus regex checks for
 * phone numbers and email addresses.
 */
package com.garnovo.parent.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ValidateUtil {

	/**
	 * null、空白字符串、空集合、空 Map、空数组都算空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		} else if (obj instanceof CharSequence) {
			// trim makes a string of only whitespace count as empty.
			return obj.toString().trim().length() == 0;
		} else if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		} else if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		} else if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		// Any other object, including a number such as 0, is not empty.
		return false;
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isPhoneNum(String phone) {
		// The second digit must be 3 to 9, so 12345678901 fails.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmailFormat(String email) {
		// At least one dot is required after the @, so user@localhost fails.
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
