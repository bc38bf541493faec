package com.garnovo.parent.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

	/**
	 * 把 ImageView 显示的图片存到相册目录并通知图库
	 * 
	 * @param dirName 外部存储下的目录，如 DCIM
	 * @param fileName 文件名（不含后缀）
	 * @return 是否保存成功
	 */
	public static boolean saveImageToAlbum(Context context, ImageView imageView, String dirName, String fileName) {
		Drawable drawable = imageView == null ? null : imageView.getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return false;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		File file = new File(dir, fileName + ".jpg");
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
