/*
 * Tab label for the collection page, built with an id, a name and a checked state; only the
 * checked state can change afterwards.
 */
package com.garnovo.parent.personal_center.bean;

/**
 * 我的收藏页的标签
 */
public class CollectLableBean {

	private int lableId;
	private String lableName;
	private boolean cheacked;

	public CollectLableBean(int lableId, String lableName, boolean cheacked) {
		this.lableId = lableId;
		this.lableName = lableName;
		this.cheacked = cheacked;
	}

	public String getLableName() {
		return lableName;
	}

	public boolean isCheacked() {
		return cheacked;
	}

	public void setCheacked(boolean cheacked) {
		this.cheacked = cheacked;
	}
}
