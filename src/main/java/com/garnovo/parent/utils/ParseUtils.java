/*
 * Turns JSON text into objects through one shared Gson instance. The two typed wrappers only
 * narrow the target type and hand off to parse, which prints any parse failure and returns null
 * instead of throwing.
 */
package com.garnovo.parent.utils;

import com.google.gson.Gson;

public class ParseUtils {

	private static final Gson gson = new Gson();

	/**
	 * 解析家长端接口的返回
	 */
	public static <T extends BaseResponse<?>> T parseJson(String json, Class<T> cls) {
		return parse(json, cls);
	}

	/**
	 * 解析资源平台（WM）接口的返回
	 */
	public static <T extends BaseWMResponse<?>> T parseWMJson(String json, Class<T> cls) {
		return parse(json, cls);
	}

	/**
	 * json 转对象，格式不对时返回 null
	 */
	public static <T> T parse(String json, Class<T> cls) {
		try {
			// Gson also returns null for null input, so callers must null-check the result in
			// either case.
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
