/*
 * Read-only reply base with its own int status field, separate from the code field used by Bean.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * 微米资源服务器返回的公共字段：status为0表示成功，msg为提示信息，设备登录时返回ssk
 */
public class WMbean implements Serializable {

	private int status;
	private String msg;
	private String ssk;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getSsk() {
		return ssk;
	}
}
