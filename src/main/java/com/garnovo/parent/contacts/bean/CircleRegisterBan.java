/*
 * Plain data holder for one class-circle relation entry: integer IDs and a type, text fields that
 * default to empty strings, and a MEDIA list of MediaBean that starts empty. Each getter and
 * setter reads or writes its field directly, with no checks or conversions.
 */
package com.garnovo.parent.contacts.bean;

import com.garnovo.parent.study.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * (班级圈关联列表)
 * 
 */
public class CircleRegisterBan {
	// ID：班级圈动态ID
	private int ID = 0;
	// FK_CLASSDYNAMICID：班级圈主动态ID
	private int FK_CLASSDYNAMICID = 0;
	// TYPE：类型
	private int TYPE = 0;
	// FK_USERID：评论者ID
	private int FK_USERID = 0;
	// NAME：发表人姓名
	private String NAME = "";
	// PHOTOURL：头像
	private String PHOTOURL = "";
	// CONTENT：内容
	private String CONTENT = "";
	// DYNAMICCONTENT：动态内容
	private String DYNAMICCONTENT = "";
	// PUBLISHTIME：发表时间
	private String PUBLISHTIME = "";
	// 动态媒体
	private List<MediaBean> MEDIA = new ArrayList<MediaBean>();

	/**
	 * FK_CLASSDYNAMICID is kept separate from ID, so setting one never changes the other.
	 */
	public int getFK_CLASSDYNAMICID() {
		return FK_CLASSDYNAMICID;
	}

	public void setFK_CLASSDYNAMICID(int fK_CLASSDYNAMICID) {
		FK_CLASSDYNAMICID = fK_CLASSDYNAMICID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getTYPE() {
		return TYPE;
	}

	public void setTYPE(int tYPE) {
		TYPE = tYPE;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public int getFK_USERID() {
		return FK_USERID;
	}

	public void setFK_USERID(int fK_USERID) {
		FK_USERID = fK_USERID;
	}

	public String getPHOTOURL() {
		return PHOTOURL;
	}

	public void setPHOTOURL(String pHOTOURL) {
		PHOTOURL = pHOTOURL;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getDYNAMICCONTENT() {
		return DYNAMICCONTENT;
	}

	public void setDYNAMICCONTENT(String dYNAMICCONTENT) {
		DYNAMICCONTENT = dYNAMICCONTENT;
	}

	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}

	public void setPUBLISHTIME(String pUBLISHTIME) {
		PUBLISHTIME = pUBLISHTIME;
	}

	/**
	 * Returns the stored list itself, so items added through it change this object's MEDIA.
	 */
	public List<MediaBean> getMEDIA() {
		return MEDIA;
	}

	/**
	 * Replaces the list reference without copying; passing null makes getMEDIA return null instead
	 * of the empty default.
	 */
	public void setMEDIA(List<MediaBean> mEDIA) {
		MEDIA = mEDIA;
	}

}
