/*
 * Draws three white dots whose radii pulse in turn, driven only by uptime. Each onDraw computes
 * every dot's phase from the clock and, while the view is shown, schedules the next frame.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中动画：三个依次缩放的圆点，可见时不停重绘
 */
public class AVLoadingIndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a 40dp square; resolveSize lets an exact or smaller parent limit win.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Three diameters across the width means a radius of width/6, capped by half the height.
		float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < 3; i++) {
			// Each dot runs 200 ms ahead of the previous one on a 900 ms cycle.
			float phase = ((time + i * 200) % 900) / 900f;
			// Scale is 1 at phase 0, 0.4 at phase 0.5, and back to 1. Phase 0.25 gives 0.4 + 0.6 ×
			// 0.5 = 0.7.
			float scale = 0.4f + 0.6f * Math.abs(1 - 2 * phase);
			canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 2, getHeight() / 2f, radius * scale, paint);
		}
		// When hidden the redraw loop stops; the next draw after the view becomes visible restarts
		// it.
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
