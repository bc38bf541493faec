/*
 * Holds the settings for one guide overlay: a page image and a close-button image, each a resource
 * ID with a PointF position, plus an optional close callback and RelativeLayout parameters.
 * Nothing is validated, and the PointF objects are stored by reference, so changing one afterwards
 * changes the bean.
 */
package com.garnovo.parent.activity.bean;

import android.graphics.PointF;
import android.widget.RelativeLayout;

import java.io.Serializable;

public class GuidedBean implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 使用页面图片资源ID
	 */
	private int pageImageResourceId;

	/**
	 * 使用页面关闭按钮图片资源ID
	 */
	private int closeButtonImageResourceId;

	/**
	 * 使用页面图片位置百分比
	 */
	private PointF pageImageLocation;

	/**
	 * 使用页面关闭按钮位置百分比
	 */
	private PointF closeButtonImageLocation;

	/**
	 * 使用页面关闭按钮点击监听
	 */
	private CloseButtonOnlickListener closeButtonOnlickListener;

	/**
	 * Null unless setLayoutParams is called, since neither constructor sets it.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * Leaves both resource IDs at 0 and every reference field null, so callers must fill
	 * everything through the setters.
	 */
	public GuidedBean()
	{
	}

	/**
	 * Fills only the two images and positions; the listener and layout parameters stay null until
	 * their setters run.
	 */
	public GuidedBean(int pageImageResourceId, int closeButtonImageResourceId,
			PointF pageImageLocation, PointF closeButtonImageLocation)
	{
		super();
		this.pageImageResourceId = pageImageResourceId;
		this.closeButtonImageResourceId = closeButtonImageResourceId;
		this.pageImageLocation = pageImageLocation;
		this.closeButtonImageLocation = closeButtonImageLocation;
	}

	public int getPageImageResourceId()
	{
		return pageImageResourceId;
	}

	public void setPageImageResourceId(int pageImageResourceId)
	{
		this.pageImageResourceId = pageImageResourceId;
	}

	public int getCloseButtonImageResourceId()
	{
		return closeButtonImageResourceId;
	}

	public void setCloseButtonImageResourceId(int closeButtonImageResourceId)
	{
		this.closeButtonImageResourceId = closeButtonImageResourceId;
	}

	public PointF getPageImageLocation()
	{
		return pageImageLocation;
	}

	public void setPageImageLocation(PointF pageImageLocation)
	{
		this.pageImageLocation = pageImageLocation;
	}

	public PointF getCloseButtonImageLocation()
	{
		return closeButtonImageLocation;
	}

	public void setCloseButtonImageLocation(PointF closeButtonImageLocation)
	{
		this.closeButtonImageLocation = closeButtonImageLocation;
	}

	/**
	 * Returns null when no listener has been set, so callers need to check before calling
	 * onClickCloseButton.
	 */
	public CloseButtonOnlickListener getCloseButtonOnlickListener()
	{
		return closeButtonOnlickListener;
	}

	public void setCloseButtonOnlickListener(
			CloseButtonOnlickListener closeButtonOnlickListener)
	{
		this.closeButtonOnlickListener = closeButtonOnlickListener;
	}

	public RelativeLayout.LayoutParams getLayoutParams()
	{
		return layoutParams;
	}

	public void setLayoutParams(RelativeLayout.LayoutParams layoutParams)
	{
		this.layoutParams = layoutParams;
	}

	/**
	 * 使用页面关闭按钮点击监听
	 */
	public interface CloseButtonOnlickListener
	{
		/**
		 * Takes no arguments and returns nothing, so any state the handler needs must live in the
		 * implementing object.
		 */
		public void onClickCloseButton();
	}
}
