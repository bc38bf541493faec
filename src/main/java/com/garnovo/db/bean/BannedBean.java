/*
 * Holds one BANNED row as read by query: the group ID, the ban duration and the ban's start time
 * in seconds, which setBanned compares with the current time.
 */
package com.garnovo.db.bean;

public class BannedBean {
	private String GroupId;

	/**
	 * 禁言时长
	 */
	private long bened_item = 0;

	/**
	 * 禁言开始时的时间戳（秒）
	 */
	private long bened_date_item = 0;

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public long getBenedItem() {
		return bened_item;
	}

	public void setBenedItem(long benedItem) {
		this.bened_item = benedItem;
	}

	public long getBenedDateItem() {
		return bened_date_item;
	}

	public void setBenedDateItem(long benedDateItem) {
		this.bened_date_item = benedDateItem;
	}

}
