/*
 * Vertical container that adds a root view created by a subclass and turns a downward drag,
 * started while the content is at its top, into header zoom. onInterceptTouchEvent records the
 * down position and claims the gesture once it moves down past the touch slop and
 * isReadyForPullStart agrees. onTouchEvent then passes half the drag distance to pullHeaderToZoom.
 * On release or cancel it calls smoothScrollToTop and the listener's onPullZoomEnd. Subclasses
 * assign the header and zoom views.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.garnovo.parent.R;

/**
 * 下拉放大头部图片的容器：内容已在顶端时向下拉，头部随手指变高；松手后恢复并回调 onPullZoomEnd（刷新）
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout implements IPullToZoom<T> {
	protected final T mRootView;
	protected View mHeaderView;
	protected View mZoomView;
	private boolean parallax, hideHeader, zoomEnabled, zooming;
	private final int touchSlop;
	private float downY;
	private OnPullZoomListener onPullZoomListener;

	public PullToZoomBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// createRootView runs inside this constructor, before the subclass's field initialisers,
		// so it must not rely on those fields.
		mRootView = createRootView(context);
		addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
		handleStyledAttributes(a);
		// TypedArray must be recycled once it has been read.
		a.recycle();
	}

	protected abstract T createRootView(Context context);

	/** 是否已滚到顶端，可以开始下拉放大 */
	protected abstract boolean isReadyForPullStart();

	/** 头部比原高度多拉出 newScrollValue */
	protected abstract void pullHeaderToZoom(int newScrollValue);

	/** 松手后头部恢复原高度 */
	protected abstract void smoothScrollToTop();

	@Override
	public void handleStyledAttributes(TypedArray typedArray) {
		parallax = typedArray.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
		hideHeader = typedArray.getBoolean(R.styleable.PullToZoomView_isHideHeader, false);
		zoomEnabled = typedArray.getBoolean(R.styleable.PullToZoomView_isZoomEnabled, true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With zoom disabled, every event goes to the children.
		if (!zoomEnabled) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			// Each new gesture starts out not zooming.
			zooming = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && isReadyForPullStart()) {
			zooming = true;
		}
		// Once this is true, the rest of the gesture is routed to onTouchEvent.
		return zooming;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches that reach this view directly outside a zoom are not consumed.
		if (!zooming) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The value is half the finger travel, floored at 0. Dragging 300 px down gives 150;
			// moving back above the down point gives 0.
			int newScrollValue = (int) Math.max(0, (ev.getY() - downY) / 2);
			pullHeaderToZoom(newScrollValue);
			if (onPullZoomListener != null) {
				onPullZoomListener.onPullZooming(newScrollValue);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset first, so isZooming is already false during smoothScrollToTop and the end
			// callback.
			zooming = false;
			smoothScrollToTop();
			if (onPullZoomListener != null) {
				onPullZoomListener.onPullZoomEnd();
			}
			break;
		}
		return true;
	}

	public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
		this.onPullZoomListener = onPullZoomListener;
	}

	@Override
	public T getPullRootView() {
		return mRootView;
	}

	@Override
	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public View getZoomView() {
		return mZoomView;
	}

	@Override
	public boolean isHideHeader() {
		return hideHeader;
	}

	@Override
	public boolean isParallax() {
		return parallax;
	}

	@Override
	public boolean isZooming() {
		return zooming;
	}

	@Override
	public boolean isPullToZoomEnabled() {
		return zoomEnabled;
	}

	public interface OnPullZoomListener {
		void onPullZooming(int newScrollValue);

		void onPullZoomEnd();
	}
}
