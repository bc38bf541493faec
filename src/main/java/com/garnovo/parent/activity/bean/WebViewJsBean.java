/*
 * Read-only holder; the getter returns its internal list, not a copy.
 */
package com.garnovo.parent.activity.bean;

import java.util.List;

/**
 * 网页中上传图片的返回结果：response为图片地址
 */
public class WebViewJsBean {

	private List<String> response;

	public List<String> getResponse() {
		return response;
	}
}
