/*
 * Grid that measures to its full content height so it never scrolls by itself; useful inside a
 * scrolling parent.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格，放在 ScrollView 或列表项里时按内容全部展开
 */
public class GridViewEx extends GridView {
	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is used because the top two bits of a MeasureSpec hold the mode.
		// AT_MOST with that size makes GridView measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
