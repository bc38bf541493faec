/*
 * Adds a single album-list payload to the shared Bean reply fields.
 */
package com.garnovo.parent.contacts.bean;

import com.garnovo.parent.activity.bean.Bean;

/**
 * 班级相册列表 返回的json object
 */
public class PhotoBeanResponse extends Bean {

	private PhotoResponse response;

	public PhotoResponse getResponse() {
		return response;
	}
}
