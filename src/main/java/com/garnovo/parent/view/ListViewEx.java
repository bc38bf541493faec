/*
 * List that measures to its full content height so it does not scroll by itself inside a scrolling
 * parent.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的列表，放在 ScrollView 里时按内容全部展开
 */
public class ListViewEx extends ListView {
	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, hence >> 2. AT_MOST with a huge size
		// makes ListView measure every item.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
