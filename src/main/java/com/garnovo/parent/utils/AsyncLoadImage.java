package com.garnovo.parent.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片异步加载（universal-image-loader），网络图片和本地图片，带占位图
 */
public class AsyncLoadImage {

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	private static DisplayImageOptions options(int defaultRes) {
		return builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
	}

	private static DisplayImageOptions options(ImageView view, Bitmap defaultBitmap) {
		Drawable d = new BitmapDrawable(view.getResources(), defaultBitmap);
		return builder().showImageOnLoading(d).showImageForEmptyUri(d).showImageOnFail(d).build();
	}

	private static void display(ImageView view, String uri, DisplayImageOptions options, int width, int height) {
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(view), options, new ImageSize(width, height), null, null);
	}

	public static void displayNetImage(ImageView view, String url, int defaultRes) {
		ImageLoader.getInstance().displayImage(url, view, options(defaultRes));
	}

	public static void displayNetImage(ImageView view, String url, Bitmap defaultBitmap) {
		ImageLoader.getInstance().displayImage(url, view, options(view, defaultBitmap));
	}

	public static void loadNetImage(ImageView view, String url, int defaultRes) {
		displayNetImage(view, url, defaultRes);
	}

	public static void loadNetImage(ImageView view, String url, Bitmap defaultBitmap) {
		displayNetImage(view, url, defaultBitmap);
	}

	/**
	 * 按给定大小解码网络图片
	 */
	public static void loadNetImage(ImageView view, String url, int width, int height, int defaultRes) {
		display(view, url, options(defaultRes), width, height);
	}

	public static void displayLocalImage(ImageView view, String path, int defaultRes) {
		ImageLoader.getInstance().displayImage("file://" + path, view, options(defaultRes));
	}

	public static void loadLocalImage(ImageView view, String path, int defaultRes) {
		displayLocalImage(view, path, defaultRes);
	}

	/**
	 * 按给定大小解码本地图片
	 */
	public static void loadLocalImage(ImageView view, String path, int width, int height, int defaultRes) {
		display(view, "file://" + path, options(defaultRes), width, height);
	}

	public static void loadLocalImage(ImageView view, String path, int width, int height) {
		display(view, "file://" + path, builder().build(), width, height);
	}
}
