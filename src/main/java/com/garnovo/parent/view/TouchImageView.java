/*
 * Shows a drawable through an image matrix that starts fitted and centred. Pinching scales it up
 * to four times that fit, dragging moves it, and a double tap refits it. scale is the zoom
 * relative to the fitted state. After each scale or drag, keepInView shifts the matrix so a larger
 * image leaves no edge gap and a smaller one stays centred. A single tap becomes performClick.
 * While the image is zoomed, the parent is asked not to intercept, so containers don't take over
 * the drag.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看大图：双指缩放、放大后拖动、双击还原，单击仍是点击
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	private final RectF bounds = new RectF();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/**
	 * Zoom relative to the fitted image; pinch keeps it between 1 and MAX_SCALE, and fitCenter
	 * resets it to 1.
	 */
	private float scale = 1f;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the target scale, then turns it into a relative step. Example: scale 3.5
				// times 1.5 gives 5.25, clamped to 4, so the factor is 4/3.5 ≈ 1.14.
				float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				// Scaling around the pinch focus keeps the point between the fingers fixed on
				// screen.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The distances are the previous position minus the current one, so they are
				// negated to make the image follow the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				keepInView();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				fitCenter();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Every new drawable starts fitted at scale 1.
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change refits the image, which drops any zoom.
		fitCenter();
	}

	/** 图片按比例完整显示在中间 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// Nothing to fit until there is a drawable and the view has a width.
		if (d == null || getWidth() == 0) {
			return;
		}
		// A drawable without a positive intrinsic size, such as a colour, is treated as
		// view-sized.
		int dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : getWidth();
		int dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : getHeight();
		// Example: a 2000x1000 image in a 1000x1000 view gives min(0.5, 1) = 0.5, so 1000x500,
		// moved down 250 to centre it.
		float s = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		matrix.setScale(s, s);
		matrix.postTranslate((getWidth() - dw * s) / 2, (getHeight() - dh * s) / 2);
		scale = 1f;
		setImageMatrix(matrix);
	}

	/** 放大后的图片不留空边，比控件小的方向居中 */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		bounds.set(0, 0, d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : getWidth(),
				d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : getHeight());
		// Maps the drawable's rectangle through the matrix to get its current on-screen bounds.
		matrix.mapRect(bounds);
		matrix.postTranslate(offset(bounds.left, bounds.right, getWidth()), offset(bounds.top, bounds.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float offset(float start, float end, int size) {
		// When the image fits along an axis, it is centred. Example: size 1000, start 100, end 600
		// gives an offset of 150, so the image spans 250 to 750.
		if (end - start <= size) {
			return (size - start - end) / 2;
		}
		// When the image is larger, an edge gap is closed. Example: a start of 50 gives -50, or an
		// end of 900 with size 1000 gives +100; otherwise 0.
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event. Returning true keeps the whole gesture coming here.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (scale > 1f) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}
}
