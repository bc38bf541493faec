/*
 * Lays out the first child at full width and places each later child in a row to its right.
 * Horizontal scrolling then reveals those later children as a menu. onMeasure sums their widths
 * into menuWidth, which limits the scroll. Touches are intercepted once horizontal travel passes
 * the touch slop. After that the content follows the finger and, on release, snaps fully open or
 * closed.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑露出菜单的列表项：第一个子 View 是内容，其余子 View 是排在右侧的菜单（如删除）
 */
public class SwipeMenuLayout extends ViewGroup {
	private final int touchSlop;
	/**
	 * Total width of every child after the first; the scroll stays within 0 to menuWidth.
	 */
	private int menuWidth;
	/**
	 * downX is where the gesture started and is used for the slop test. lastX is the previous X,
	 * used for incremental scrolling.
	 */
	private float downX, lastX;
	private boolean dragging;

	public SwipeMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		menuWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i == 0) {
				// The content child is measured first, with the parent's specs; its height is then
				// used for every menu child.
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				height = child.getMeasuredHeight();
			} else {
				// Menu children pick their own width and get exactly the content's height, so each
				// button fills the row's height.
				measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				menuWidth += child.getMeasuredWidth();
			}
		}
		// Takes the spec's width in every mode; the height comes from the content.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The content spans the view's width, so menus begin at getWidth() and stay off-screen
			// until scrolled.
			int width = i == 0 ? getWidth() : child.getMeasuredWidth();
			child.layout(left, 0, left + width, getHeight());
			left += width;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				// Stops parent containers, such as the list, from taking the gesture once a
				// horizontal drag starts.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		// Becomes true only after the slop is passed, so taps still reach the children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left increases the scroll. Example: scroll 40, lastX 200, x 170
			// gives 70, clamped to the range 0 to menuWidth.
			scrollTo((int) Math.max(0, Math.min(menuWidth, getScrollX() + lastX - ev.getX())), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps at half width. With menuWidth 160, a scroll of 90 opens to 160 and a scroll of
			// 70 closes to 0.
			scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
			dragging = false;
			break;
		}
		return true;
	}

	/** 立即收起菜单 */
	public void quickClose() {
		scrollTo(0, 0);
	}
}
