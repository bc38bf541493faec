/*
 * Collected article with title, photo URL and time as read-only strings, plus a removing flag that
 * is the only mutable field and starts false.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

/**
 * 我收藏的教育文章，removing为是否处于删除(编辑)模式
 */
public class CollecedtBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String TITLE;
	private String PHOTOURL;
	private String TIME;
	private boolean removing;

	public String getTITLE() {
		return TITLE;
	}

	public String getPHOTOURL() {
		return PHOTOURL;
	}

	public String getTIME() {
		return TIME;
	}

	public boolean isRemoving() {
		return removing;
	}

	public void setRemoving(boolean removing) {
		this.removing = removing;
	}
}
