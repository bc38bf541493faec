/*
 * Holds shared string constants. Each value equals its field name except USERID, whose value is
 * FK_USERID.
 */
package com.garnovo.db;

public class SqlCase {
	public final static String Colors = "Colors";
	public final static String BANNED = "BANNED";
	public final static String ID = "ID";
	public final static String COLORS = "COLORS";
	public final static String USERID = "FK_USERID";
	public final static String BANNED_DATE_ITME = "BANNED_DATE_ITME";
	public final static String BANNED_ITME = "BANNED_ITME";
	public final static String BANNED_GROUP_ID = "BANNED_GROUP_ID";
}
