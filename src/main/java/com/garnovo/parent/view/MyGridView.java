package com.garnovo.parent.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 点评列表项里的图片网格，按内容全部展开（同 GridViewEx）
 */
public class MyGridView extends GridViewEx {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
