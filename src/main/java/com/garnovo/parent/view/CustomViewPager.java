/*
 * Lets chosen pages of a ViewPager refuse swipes. Both touch callbacks check the current page
 * against notScrollItems and return false when it is listed, before ViewPager sees the event, so
 * no drag starts while touches still reach the page's children. A null array leaves every page
 * swipeable.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义的ViewPager
 * 1，添加不可进行左右滑动的页码
 *
 */
public class CustomViewPager extends ViewPager {
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		//需要对当前页面编号做一次判断，从0开始
		int currentItem = getCurrentItem();
		boolean currentCanScroll = getCurrentCanScroll(currentItem);
		if(!currentCanScroll) {
			// Returning false here means the pager does not consume the gesture, so no page drag
			// begins.
			return false;
		}
		return super.onTouchEvent(motionEvent);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		//需要对当前页面编号做一次判断，从0开始
		int currentItem = getCurrentItem();
		boolean currentCanScroll = getCurrentCanScroll(currentItem);
		if(!currentCanScroll) {
			// Not intercepting leaves the touch stream to the page's children on a locked page.
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * 当前页面是否可滑动
	 * @param currentItem
	 * @return true代表可以滑动，反则不可以
	 */
	private boolean getCurrentCanScroll(int currentItem) {
		// A linear scan of the locked indices; an empty array behaves like null.
		if(notScrollItems == null) {
			return true;
		} else {
			if(notScrollItems != null) {
				for(int i=0;i<notScrollItems.length;i++) {
					if(notScrollItems[i] == currentItem) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 当前页面不能进行滑动的页面下标，从0开始
	 */
	private int[] notScrollItems;
	/**
	 * Stores the caller's array by reference. Only touch handling is gated, so setCurrentItem can
	 * still move to or away from a locked page.
	 */
	public void setCanNotScrollItems(int[] itemIndex) {
		notScrollItems = itemIndex;
	}
}
