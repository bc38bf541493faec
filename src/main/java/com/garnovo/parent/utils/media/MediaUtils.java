/*
 * Gives each user a fixed avatar colour and shows that user's network image, with a generated
 * placeholder bitmap used as its fallback. A colour is read from the "Colors" table. If none is
 * found, one is generated and stored, so later calls for the same userId get the same colour back.
 * displayImageHeadicon drives this flow and uses getColors for the lookup. MediaType and the
 * format strings are plain constants.
 */
package com.garnovo.parent.utils.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garnovo.db.SQLManagement;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;

public class MediaUtils {

	/**
	 * Created once, from the Context of the first displayImageHeadicon call, and shared by all
	 * later calls.
	 */
	private static SQLManagement db;

	public enum MediaType {
		/**
		 * 图片
		 */
		IMAGE(0),
		/**
		 * 声音
		 */
		VOICE(1),
		/**
		 * 视频
		 */
		VIDEO(2);
		private int value;

		private MediaType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	/**
	 * IMAGE_TYPE_PNG:png图片格式
	 */
	public static String IMAGE_TYPE_PNG = "image/png";
	/**
	 * IMAGE_TYPE_JPG:jpg图片格式
	 */
	public static String IMAGE_TYPE_JPG = "image/jpg";
	/**
	 * VOICE_TYPE_MP3：mp3声音格式
	 */
	public static String VOICE_TYPE_MP3 = "voice/mp3";
	/**
	 * VOICE_TYPE_AAC:aac声音格式
	 */
	public static String VOICE_TYPE_AAC = "voice/aac";
	/**
	 * VIDEO_TYPE_MP4:mp4 视频格式
	 */
	public static String VIDEO_TYPE_MP4 = "video/mp4";

	public static void displayImageHeadicon(Context mContext, ImageView img,
			String userId, String name, String url) {
		if (db == null) {
			db = new SQLManagement(mContext);
		}
		// Used when name is empty; it is the text passed to ParentApplication.getBitmap for the
		// placeholder.
		String userName = "无";
		if (!ValidateUtil.isEmpty(name)) {
			userName = name;
		}
		int color = getColors(userId, db);
		// A value of -1 means no stored colour, or that the lookup failed. An insert failure is
		// only logged, and the new colour is still used for this call.
		if (color == -1) {
			color = SysUtil.randomColor();
			try {
				ContentValues values = new ContentValues();
				values.put("FK_USERID", userId);
				values.put("COLORS", color);
				db.nsert("Colors", values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int c = SysUtil.getColor(color);
		Bitmap b = ParentApplication.getBitmap(mContext, userName, c);
		AsyncLoadImage.displayNetImage(img, url, b);
	}

	public static int getColors(String userid, SQLManagement db) {
		int color = -1;
		// Any exception, including one from the query, is swallowed and the method returns -1.
		try {
			Cursor cursor = db.query("Colors", new String[] { "ID",
					"FK_USERID", "COLORS" }, userid);
			// With zero rows, color stays -1; with several matching rows, the last row's COLORS
			// wins.
			while (cursor.moveToNext()) {
				color = cursor.getInt(cursor.getColumnIndex("COLORS"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return color;
	}
}
