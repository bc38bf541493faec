/*
 * Holds one image's ID, full path, thumbnail path and selection state.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * 封装图片信息
 */
public class ImageItem implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * 编号
	 */
	public String imageId;
	/**
	 * 路径
	 */
	public String imagePath;
	/**
	 * 缩略图路径
	 */
	public String thumbnailPath;
	/**
	 * 是否被选中
	 */
	public boolean isSelected;
	
	/**
	 * Every new item starts unselected, while the three strings stay null until assigned.
	 */
	public ImageItem() {
		isSelected = false;
	}
}
