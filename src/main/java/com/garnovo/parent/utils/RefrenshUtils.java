/*
 * Picks the pull-to-refresh mode of a paged list by comparing the pages loaded with the page count
 * the server reported.
 */
package com.garnovo.parent.utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 分页列表的刷新模式
 */
public class RefrenshUtils {

	/**
	 * 还有下一页时可上拉加载，否则只能下拉刷新
	 * 
	 * @param loadedPages 已经加载的页数
	 */
	public static void setRefrenshMode(PullToRefreshListView listView, BaseResponse<?> res, int loadedPages) {
		// With 2 of 5 pages loaded both directions are allowed. At 5 of 5, or with a null
		// response, only pull-down refresh remains.
		if (res != null && loadedPages < res.getPageCount()) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * 没有数据时关闭上拉加载，保留下拉刷新
	 */
	public static void setRefrenshUnuseable(PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
