/*
 * Crops the image to fill the view and clips it to a rectangle with 8dp rounded corners.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片
 */
public class RoundRectImageView extends ImageView {
	private final Path clip = new Path();
	private final RectF rect = new RectF();
	private final float radius;

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Corner radius in pixels, for example 24px at density 3.
		radius = 8 * getResources().getDisplayMetrics().density;
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw so it follows size changes. The clip is applied before
		// super.onDraw, so the image is drawn inside it.
		rect.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
