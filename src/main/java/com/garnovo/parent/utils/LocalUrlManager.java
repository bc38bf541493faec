package com.garnovo.parent.utils;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录
 */
public class LocalUrlManager {

	/** 下载文件的保存目录 */
	public static String downLoadUrl = Environment.getExternalStorageDirectory().getPath() + File.separator + "yjyl"
			+ File.separator + "download" + File.separator;
}
