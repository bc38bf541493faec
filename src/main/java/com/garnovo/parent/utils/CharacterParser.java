package com.garnovo.parent.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母，用于联系人排序和检索。
 * 按 GB2312 一级汉字（按拼音排序）的区位码分段得到声母首字母，其它字符原样保留。
 */
public class CharacterParser {

	/** 各首字母在 GB2312 中开始的区位码 */
	private static final int[] CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635,
			3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

	private static final CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 汉字串转成拼音首字母串，如“张三”得到“zs”
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			sb.append(getFirstLetter(c));
		}
		return sb.toString();
	}

	private char getFirstLetter(char c) {
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				int code = ((b[0] & 0xff) - 0xA0) * 100 + (b[1] & 0xff) - 0xA0;
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= CODES[i] && code < CODES[i + 1]) {
						return LETTERS.charAt(i);
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return c;
	}
}
