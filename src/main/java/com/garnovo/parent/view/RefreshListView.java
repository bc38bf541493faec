/*
 * A ListView that passes every touch event to a PullRefreshHeader and then dispatches it normally.
 * The refresh and load callbacks set here are stored on that header. The completion methods
 * forward to it, and an optional callback runs on each finger-down.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class RefreshListView extends ListView {
	private final PullRefreshHeader header;
	private onTouchClick touchClick;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header is built with this list as its argument and owns the refresh and load
		// callbacks.
		header = new PullRefreshHeader(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs only on ACTION_DOWN, so the callback fires once per gesture, before the header sees
		// the event.
		if (touchClick != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchClick.setTouchClick();
		}
		// The header sees each event before normal dispatch. Its result is ignored, so the list
		// still scrolls and handles clicks as usual.
		header.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		// Stores a method reference to the listener in the header's refresh field.
		header.refresh = listener::onRefresh;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		header.load = listener::onLoadMore;
	}

	public void setonTouchClick(onTouchClick touchClick) {
		this.touchClick = touchClick;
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

	/** 按下列表时的回调（聊天页借此收起输入法） */
	public interface onTouchClick {
		void setTouchClick();
	}
}
