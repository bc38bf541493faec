/*
 * Holds one system message: its text, a read flag, a message id and a time. The constructor sets
 * the text and time to empty strings, and ISREAD and MSGID start at 0 from their initializers.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMessageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 消息信息
	 */
	private String MSGCONTENT;

	/**
	 * 是否已读
	 */
	private int ISREAD = 0;

	private int MSGID = 0;
	/**
	 * 消息时间
	 */
	private String MSGTIME;

	public SystemMessageBean() {
		super();
		MSGCONTENT = "";
		MSGTIME = "";
	}

	/**
	 * The accessors accept any int, not just 0 and 1.
	 */
	public int getISREAD() {
		return ISREAD;
	}

	public void setISREAD(int iSREAD) {
		ISREAD = iSREAD;
	}

	public int getMSGID() {
		return MSGID;
	}

	public void setMSGID(int mSGID) {
		MSGID = mSGID;
	}

	public String getMSGCONTENT() {
		return MSGCONTENT;
	}

	public void setMSGCONTENT(String mSGCONTENT) {
		MSGCONTENT = mSGCONTENT;
	}

	public String getMSGTIME() {
		return MSGTIME;
	}

	public void setMSGTIME(String mSGTIME) {
		MSGTIME = mSGTIME;
	}

}
