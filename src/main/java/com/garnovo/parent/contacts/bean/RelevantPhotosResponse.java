/*
 * Extends Bean with a response list of RelevantPhotos that has no initializer, so it stays null
 * until setResponse is called.
 */
package com.garnovo.parent.contacts.bean;

import com.garnovo.parent.activity.bean.Bean;

import java.util.List;

/**
 * 
 * 
 * 关联相册 
 * 
 */
public class RelevantPhotosResponse extends Bean {
	// 相关照片列表
	private List<RelevantPhotos> response;

	public List<RelevantPhotos> getResponse() {
		return response;
	}

	public void setResponse(List<RelevantPhotos> response) {
		this.response = response;
	}

}
