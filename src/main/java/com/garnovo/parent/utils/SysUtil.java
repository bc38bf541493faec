/*
 * Holds assorted Android helpers: short and long toasts, receiver registration that marks
 * receivers not exported on Android 13 and later, a random avatar colour index used with getColor,
 * grey text spans, storage and network checks, and text-encoding detection. guessEncoding first
 * looks for a UTF-16 byte order mark. It then tries a strict UTF-8 decode of the bytes, minus any
 * cut-off trailing character found by completeLength, and falls back to GBK.
 */
package com.garnovo.parent.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.garnovo.parent.R;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.Random;

public class SysUtil {

	/** 头像背景可选的颜色 */
	private static final int[] COLORS = {R.color.random_neo, R.color.random_two, R.color.random_three, R.color.random_four};

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 注册只收本应用广播的接收器（Android 13 起须声明不导出）
	 */
	public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 随机一个颜色序号，配合 getColor 使用
	 */
	public static int randomColor() {
		// Returns an index from 0 to COLORS.length - 1. getColor takes this index, not a resource
		// id.
		return new Random().nextInt(COLORS.length);
	}

	/**
	 * 颜色序号对应的颜色资源 id，没有序号（-1）时用第一个
	 */
	public static int getColor(int index) {
		// Any out-of-range index, not just -1, falls back to the first colour.
		return index >= 0 && index < COLORS.length ? COLORS[index] : COLORS[0];
	}

	/**
	 * 把 start 到 end 之间的文字设为灰色
	 */
	public static CharSequence setTextColor(String text, int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// start and end must lie within text with start <= end, or setSpan throws.
		// EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge uncoloured.
		builder.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 猜测文本编码：有 BOM 按 BOM，能按 UTF-8 解码就是 UTF-8，否则当 GBK
	 */
	public static String guessEncoding(byte[] data) {
		// & 0xff turns the signed byte into 0..255 so it can be compared with 0xFF.
		if (data.length >= 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xFE) {
			return "UTF-16LE";
		}
		if (data.length >= 2 && (data[0] & 0xff) == 0xFE && (data[1] & 0xff) == 0xFF) {
			return "UTF-16BE";
		}
		try {
			// 缓冲区末尾可能截断了一个多字节字符，去掉末尾不完整的字符再判断
			Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(data, 0, completeLength(data)));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "GBK";
		}
	}

	/**
	 * 去掉末尾不完整的 UTF-8 字符后的长度
	 */
	private static int completeLength(byte[] data) {
		// Walks back over at most three trailing continuation bytes (10xxxxxx) to reach the lead
		// byte of the last character.
		int i = data.length - 1;
		int back = 0;
		while (i >= 0 && back < 3 && (data[i] & 0xC0) == 0x80) {
			i--;
			back++;
		}
		// Reached only when every byte inspected was a continuation byte, or the array is empty,
		// which returns 0. Nothing is trimmed, and the decoder judges those bytes.
		if (i < 0) {
			return data.length;
		}
		int b = data[i] & 0xff;
		// Works out the sequence length from the lead byte. If the data ends E4 B8, i stops at E4
		// two bytes from the end and need is 3. Only 2 bytes are present, so i is returned and
		// both bytes are dropped.
		int need = b >= 0xF0 ? 4 : b >= 0xE0 ? 3 : b >= 0xC0 ? 2 : 1;
		return data.length - i < need ? i : data.length;
	}

	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isNetWorkVisible(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network.
		return info != null && info.isConnected();
	}
}
