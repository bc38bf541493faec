/*
 * Image view that clips its drawing to the circle inscribed in its bounds, with center-crop
 * scaling set in the constructor.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按中心裁剪后只画在内切圆里
 */
public class CircleImageView extends ImageView {
	private final Path clip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every draw so size changes are picked up.
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// The clip must be set before super draws the image.
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
