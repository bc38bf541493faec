/*
 * Read-only reply base holding a status code, a message and a page count. Subclasses such as
 * PhotoBeanResponse add their own payload field.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * 接口返回的公共字段：code(200成功)、msg、pageCount(总页数)
 */
public class Bean implements Serializable {

	private int code;
	private String msg;
	private int pageCount;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public int getPageCount() {
		return pageCount;
	}
}
