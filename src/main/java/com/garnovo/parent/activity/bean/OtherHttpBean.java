/*
 * Adds an OtherBean to HttpBean.
 */
package com.garnovo.parent.activity.bean;

import com.garnovo.parent.utils.http.HttpBean;

import java.io.Serializable;

/**
 * Description: response返回
 */
public class OtherHttpBean extends HttpBean implements Serializable {

	/**
	 * Starts as a fresh OtherBean, so getOther returns non-null until setOther replaces it,
	 * possibly with null.
	 */
	private OtherBean other = new OtherBean();

	public OtherBean getOther() {
		return other;
	}

	public void setOther(OtherBean other) {
		this.other = other;
	}

}
