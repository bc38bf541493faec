/*
 * Extends Bean with one OtherBean payload, returned by its getter as is.
 */
package com.garnovo.parent.contacts.bean;

import com.garnovo.parent.activity.bean.Bean;

/**
 * 发表、评论、提交后返回的json object，other为获得的积分
 */
public class ReviewedPhotoResponse extends Bean {

	private OtherBean other;

	public OtherBean getOther() {
		return other;
	}
}
