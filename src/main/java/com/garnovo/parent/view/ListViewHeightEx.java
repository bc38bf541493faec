/*
 * Measures a ListView so it never grows past a third of the screen height when its parent offers
 * more than that, and otherwise sizes it to its full content.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.garnovo.parent.application.ParentApplication;

public class ListViewHeightEx extends ListView {
	public ListViewHeightEx(Context context) {
		super(context);
	}

	public ListViewHeightEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewHeightEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Shifting Integer.MAX_VALUE right by two keeps the size within a MeasureSpec's size bits.
     * Example: on a 1920 px screen the cap is 640, so a parent offering 1000 gets 640 and one
     * offering 500 gets the full content height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        //最大高度为屏幕高度的三分之一
        int customHeight = ParentApplication.getScreenHeight() / 3 ; 
        //再获取传入的高度的参数
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //默认按内容全部展开进行测量
        int tempHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2 , MeasureSpec.AT_MOST);
        //如果传入的高度比规定的高度要高则限制为规定高度
        if(heightSize > customHeight) {
            tempHeightMeasureSpec = MeasureSpec.makeMeasureSpec(customHeight, MeasureSpec.AT_MOST);
        }
        //调用父类的onMeasure设置宽高
        super.onMeasure(widthMeasureSpec, tempHeightMeasureSpec);
    }
}
