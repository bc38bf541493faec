/*
 * Converts dp and sp to pixels using the display density, adding 0.5 before truncating to round.
 * For example, 3dp at density 1.5 is 4.5 + 0.5, which becomes 5.
 */
package com.garnovo.parent.utils;

import android.content.Context;

/**
 * 屏幕单位换算
 */
public class ScreanUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
