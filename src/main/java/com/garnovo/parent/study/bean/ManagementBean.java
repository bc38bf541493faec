/*
 * Carries the header data of one homework item: current time, record id, read flag, subject id and
 * name, and title, with no behaviour beyond getters and setters.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;

/**
 * 
 * 
 * Description:作业实体类
 */
public class ManagementBean implements Serializable{

	private static final long serialVersionUID = 1L;
//主要用来装载作业头数据，就是头信息
//	CURRENTTIME当前时间
//	HOMEWORKID作业插入信息编号
//	ISREAD 是否读取过，0未读，1已读
//	SUBJECTID 科目编号
//	SUBJECTNAME科目名称
//	TITLE 标题
	//当前时间
	private String CURRENTTIME = "";
	//作业插入信息编号 
	private int HOMEWORKID = 0;
	//是否读取过，0未读，1已读
	private int ISREAD = -1;
	//科目编号
	private int SUBJECTID = 0;
	//科目名称 
	private String SUBJECTNAME = "";
	//标题 
	private String TITLE = "";
	
	public String getCURRENTTIME() {
		return CURRENTTIME;
	}
	public void setCURRENTTIME(String cURRENTTIME) {
		CURRENTTIME = cURRENTTIME;
	}
	public int getHOMEWORKID() {
		return HOMEWORKID;
	}
	public void setHOMEWORKID(int hOMEWORKID) {
		HOMEWORKID = hOMEWORKID;
	}
	/**
	 * ISREAD returns -1 until set, outside the 0 (unread) and 1 (read) values in the field
	 * comment, while the two id fields default to 0 instead.
	 */
	public int getISREAD() {
		return ISREAD;
	}
	public void setISREAD(int iSREAD) {
		ISREAD = iSREAD;
	}
	public int getSUBJECTID() {
		return SUBJECTID;
	}
	public void setSUBJECTID(int sUBJECTID) {
		SUBJECTID = sUBJECTID;
	}
	public String getSUBJECTNAME() {
		return SUBJECTNAME;
	}
	public void setSUBJECTNAME(String sUBJECTNAME) {
		SUBJECTNAME = sUBJECTNAME;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	
}
