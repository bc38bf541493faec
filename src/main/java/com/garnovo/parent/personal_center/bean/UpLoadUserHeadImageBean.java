/*
 * Read-only result holding the avatar URL; the class has no setter for it.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

/**
 * 上传头像后返回的头像地址
 */
public class UpLoadUserHeadImageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}
