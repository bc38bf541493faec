package com.garnovo.parent.activity.bean;

/**
 * 推送消息：messageType 1作业 2通知 3成绩 4请假 5作业 7点评 10考勤
 */
public class PushTypeBean {

	private int messageType;
	private String title;
	private String content;

	public int getMessageType() {
		return messageType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}
}
