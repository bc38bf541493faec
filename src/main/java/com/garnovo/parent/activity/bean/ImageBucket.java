/*
 * Groups ImageItem entries under one bucket name with a separately kept count.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装图片文件信息
 */
public class ImageBucket implements Serializable{

	/**
	 * 图片数量
	 */
	public int count = 0;
	/**
	 * 文件夹名字
	 */
	public String bucketName;
	/**
	 * 图片
	 */
	public List<ImageItem> imageList;

	/**
	 * The list starts empty and count at 0; count is not derived from imageList, so it changes
	 * only when assigned.
	 */
	public ImageBucket() {
		count = 0;
		imageList = new ArrayList<ImageItem>();
	}
}
