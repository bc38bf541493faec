package com.garnovo.parent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/**
	 * 模糊图片（横竖两遍均值模糊）
	 * 
	 * @param radius 模糊半径（像素）
	 * @param canReuseInBitmap 是否直接修改传入的图片
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap, Context context) {
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (bitmap == null || radius < 1) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		boxBlur(pix, w, h, 1, w, radius);
		boxBlur(pix, h, w, w, 1, radius);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿一个方向做均值模糊：lines 条线，每条 len 个像素，step 为线内相邻像素的下标差，lineStep 为相邻线的下标差
	 */
	private static void boxBlur(int[] pix, int len, int lines, int step, int lineStep, int radius) {
		int[] out = new int[len];
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = pix[base + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
			for (int i = 0; i < len; i++) {
				pix[base + i * step] = out[i];
			}
		}
	}

	/**
	 * 按 480x800 采样压缩读取本地图片
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int w = opts.outWidth, h = opts.outHeight;
		int be = 1;
		if (w > h && w > 480) {
			be = w / 480;
		} else if (w <= h && h > 800) {
			be = h / 800;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(be, 1);
		return BitmapFactory.decodeFile(srcPath, opts);
	}
}
