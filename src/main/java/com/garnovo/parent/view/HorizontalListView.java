/*
 * AdapterView that places all adapter items in one row and scrolls them with a GestureDetector.
 * fillViews rebuilds every child when the adapter is set or its data changes. onMeasure sums child
 * widths, and onLayout clamps the scroll offset to maxOffset and shifts the children left by it.
 * Taps go to the child under the finger through performItemClick. When the row can scroll, touches
 * ask the enclosing ViewPager not to intercept.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列、可左右滑动的列表（答题页的题号条），点击项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private ViewPager viewPager;
	/**
	 * offset is the scroll distance in px from the left edge, kept within 0..maxOffset. maxOffset
	 * is the total child width minus the view width.
	 */
	private int offset, maxOffset;
	private final GestureDetector detector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for the detector to report the later scroll and
				// tap events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises offset. With
				// offset 100, maxOffset 120 and distanceX 40, the result clamps to 120.
				offset = Math.max(0, Math.min(maxOffset, offset + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child index equals adapter position because every item is added as a child
					// in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
					}
				}
				return true;
			}
		});
	}

	/** 所在的 ViewPager：列表能横向滑动时，不让它抢走手势去翻页 */
	public void setViewPage(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// adapter must be non-null here.
		adapter.registerDataSetObserver(observer);
		// New data starts scrolled back to the left edge.
		offset = 0;
		fillViews();
	}

	private void fillViews() {
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convertView is passed, so every item is created afresh on each data change.
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			// Items without their own params get wrap-content width and full height.
			addViewInLayout(child, i, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each child take its natural width; its height follows this
			// view's own spec.
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			x += getChildAt(i).getMeasuredWidth();
		}
		// Recomputed on each layout, so shrinking content pulls offset back into range. Content
		// 500 px wide in a 300 px view gives maxOffset 200.
		maxOffset = Math.max(0, x - getWidth());
		offset = Math.min(offset, maxOffset);
		x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only when there is something to scroll; a row that fits still lets the pager swipe.
		if (viewPager != null && maxOffset > 0) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return detector.onTouchEvent(event);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
