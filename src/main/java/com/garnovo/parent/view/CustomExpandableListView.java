/*
 * Expandable list whose pull-to-refresh and load-more handling is delegated to a
 * PullRefreshHeader. Every touch goes to the header before normal dispatch. The listener setters
 * and completion calls forward to the header's refresh and load callbacks.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、上拉加载更多的可展开列表
 */
public class CustomExpandableListView extends ExpandableListView {
	private final PullRefreshHeader header;

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new PullRefreshHeader(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The header sees every event, including ones a child consumes, and normal handling still
		// follows.
		header.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		// listener must be non-null; the method reference dereferences it immediately.
		header.refresh = listener::onRefresh;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		header.load = listener::onLoadMore;
	}

	public void onRefreshComplete() {
		header.refreshComplete();
	}

	public void onLoadMoreComplete() {
		header.loadMoreComplete();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
