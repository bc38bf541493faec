/*
 * Builds a list whose first header is a FrameLayout that stacks a zoom view under a header view,
 * and grows that header as the list is pulled past its top. pullHeaderToZoom sets the header
 * height to its resting height plus the pull value, and smoothScrollToTop animates it back down.
 * setHeaderLayoutParams must be called before either, because both write into the params object
 * and resting height it stores. onScroll shifts the zoom view for parallax and reports each new
 * first visible item to OnLoadMoreListener. The same listener gets clicks on an optional footer,
 * but only once loading is enabled.
 */
package com.garnovo.parent.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 头部可下拉放大的列表：头部是叠在一起的放大图（zoomView）和头部内容（headerView），底部是“点击加载更多”
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> implements AbsListView.OnScrollListener {
	/**
	 * Added as a list header in the constructor. The zoom view is inserted at index 0 and the
	 * header view is appended, so the header view draws over the zoom view.
	 */
	private final FrameLayout mHeaderContainer;
	/**
	 * One params object is shared by setHeaderLayoutParams, pullHeaderToZoom and the shrink
	 * animation, so a height change in any of them is seen by the others.
	 */
	private AbsListView.LayoutParams headerParams;
	/**
	 * Resting header height, taken once from params.height; both resize paths are measured from
	 * it.
	 */
	private int mHeaderHeight;
	private TextView footer;
	/**
	 * Gates footer clicks; it stays false until onLoadMore(true, ...) is called.
	 */
	private boolean loadEnabled;
	/**
	 * The last first-visible position sent to onUITelit. It starts at 0, so nothing is reported
	 * until the list scrolls away from the first row.
	 */
	private int firstItem;
	private OnLoadMoreListener onLoadMoreListener;

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderContainer = new FrameLayout(context);
		mRootView.addHeaderView(mHeaderContainer);
		mRootView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRootView(Context context) {
		return new ListView(context);
	}

	public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
		headerParams = params;
		// Example: a params height of 300 becomes the resting height, so a later pull value of 80
		// sets the height to 380.
		mHeaderHeight = params.height;
		mHeaderContainer.setLayoutParams(params);
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		// The header view is hidden when isHideHeader() is true; the zoom view stays.
		headerView.setVisibility(isHideHeader() ? View.GONE : View.VISIBLE);
		mHeaderContainer.addView(headerView);
	}

	public void setZoomView(View zoomView) {
		mZoomView = zoomView;
		// Index 0 makes the zoom view the bottom layer, even when the header view was added first.
		mHeaderContainer.addView(zoomView, 0);
	}

	public void setAdapter(ListAdapter adapter) {
		mRootView.setAdapter(adapter);
	}

	/** 加上底部的“加载更多”，点它时回调 OnLoadMoreListener */
	public void addFooterView(boolean add) {
		if (add) {
			footer = new TextView(getContext());
			footer.setGravity(Gravity.CENTER);
			// Converts 12dp to pixels; at density 3 this is 36px above and below the text.
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			footer.setPadding(0, padding, 0, padding);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks do nothing until loading is enabled and a listener is set.
					if (loadEnabled && onLoadMoreListener != null) {
						onLoadMoreListener.onLoadMore();
					}
				}
			});
			mRootView.addFooterView(footer);
		}
	}

	/** @param enable 还能否加载更多；text 底部显示的文字 */
	public void onLoadMore(boolean enable, String text) {
		loadEnabled = enable;
		// footer is only created by addFooterView(true), so that call has to come first.
		footer.setText(text);
	}

	public void setOnLoadListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull can start only when the header row is the first visible item and its top has not
		// scrolled above the list edge. A negative top means it is partly scrolled off.
		return mRootView.getFirstVisiblePosition() == 0 && mHeaderContainer.getTop() >= 0;
	}

	@Override
	protected void pullHeaderToZoom(int newScrollValue) {
		// Example: resting height 300 and a value of 80 give 380. Re-setting the params triggers a
		// new layout at the new height.
		headerParams.height = mHeaderHeight + newScrollValue;
		mHeaderContainer.setLayoutParams(headerParams);
	}

	@Override
	protected void smoothScrollToTop() {
		// Animates from the current height back to the resting height over 200ms, for example 380
		// down to 300, re-applying the params on every frame.
		ValueAnimator animator = ValueAnimator.ofInt(headerParams.height, mHeaderHeight);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				headerParams.height = (Integer) animation.getAnimatedValue();
				mHeaderContainer.setLayoutParams(headerParams);
			}
		});
		animator.start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 视差：头部上移时放大图只移一半
		if (mZoomView != null && isParallax() && firstVisibleItem == 0) {
			// When scrolled, the header's top is zero or negative. A top of -100 gives a
			// translation of 50, so the zoom view moves up only 50px.
			mZoomView.setTranslationY(-mHeaderContainer.getTop() / 2f);
		}
		// Fires only when the first visible item changes, not on every scroll frame.
		if (firstVisibleItem != firstItem && onLoadMoreListener != null) {
			firstItem = firstVisibleItem;
			onLoadMoreListener.onUITelit(firstVisibleItem);
		}
	}

	public interface OnLoadMoreListener {
		void onLoadMore();

		/** 列表滚动到新的首项时回调，页面据此更新标题栏 */
		void onUITelit(int itme);
	}
}
