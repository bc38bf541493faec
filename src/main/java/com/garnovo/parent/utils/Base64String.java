package com.garnovo.parent.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片、视频转 Base64 字符串，用于接口上传
 */
public class Base64String {

	public static String getBase64Bitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 本地图片先按尺寸压缩再转 Base64，读取失败返回 null
	 */
	public static String getScaleBase64Bitmap(String path) {
		Bitmap bitmap = ImageUtils.getimage(path);
		return bitmap == null ? null : getBase64Bitmap(bitmap);
	}

	/**
	 * 本地视频/音频文件转 Base64，读取失败返回 null
	 */
	public static String getBase64Video(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
