package com.garnovo.parent.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（通讯录、用户中心等处的头像），与 CircleImageView 画法相同
 */
public class CircularImage extends CircleImageView {
	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
