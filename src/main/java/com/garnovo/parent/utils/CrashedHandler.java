package com.garnovo.parent.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把崩溃信息写到 files/crash 下，再交给系统默认的处理
 */
public class CrashedHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashedHandler instance = new CrashedHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private File crashDir;

	public static CrashedHandler getInstance() {
		return instance;
	}

	public void init(Context context, Application application) {
		crashDir = new File(application.getFilesDir(), "crash");
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {// 重复 init 时不把自己当成默认处理，免得递归
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		String info = "time=" + TimeUtils.getCurrentTime() + "\nmodel=" + Build.MODEL + "\nsdk=" + Build.VERSION.SDK_INT
				+ "\nthread=" + thread.getName() + "\n" + sw;
		Log.e("CrashedHandler", info);
		try {
			crashDir.mkdirs();
			FileWriter writer = new FileWriter(new File(crashDir, "crash-" + System.currentTimeMillis() + ".log"));
			writer.write(info);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
