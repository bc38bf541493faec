/*
 * Holds one class post: its id, class id, author id, name, photo URL, text and publish time, plus
 * lists of media, comment and praise entries. The constructor sets the three ids to -1 and the
 * four strings to empty, so a fresh bean reads as unset rather than as id 0 or null text. The
 * three lists get no value and stay null until set.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;
import java.util.List;

public class ClassDynamicBean implements Serializable {
	private int FK_CLASSDYNAMICID;
	private int FK_CLASSID;
	private int FK_USERID;
	private String USERNAME;
	private String PHOTOURL;
	private String CONTENT;
	private String PUBLISHTIME;
	/**
	 * These lists are null on a new bean, so check them before iterating. When this bean is
	 * serialized, each element must be serializable too.
	 */
	private List<DynamicMediaBean> MEDIA;
	private List<DynamicCommentBean> COMMENT;
	private List<DynamicPraiseBean> PRAISE;

	/**
	 * For example, new ClassDynamicBean().getFK_USERID() returns -1 and getCONTENT() returns "",
	 * while getMEDIA() returns null.
	 */
	public ClassDynamicBean() {
		super();
		FK_CLASSDYNAMICID = -1;
		FK_CLASSID = -1;
		FK_USERID = -1;
		USERNAME = "";
		PHOTOURL = "";
		CONTENT = "";
		PUBLISHTIME = "";
	}

	public int getFK_CLASSDYNAMICID() {
		return FK_CLASSDYNAMICID;
	}

	public void setFK_CLASSDYNAMICID(int fK_CLASSDYNAMICID) {
		FK_CLASSDYNAMICID = fK_CLASSDYNAMICID;
	}

	public int getFK_CLASSID() {
		return FK_CLASSID;
	}

	public void setFK_CLASSID(int fK_CLASSID) {
		FK_CLASSID = fK_CLASSID;
	}

	public int getFK_USERID() {
		return FK_USERID;
	}

	public void setFK_USERID(int fK_USERID) {
		FK_USERID = fK_USERID;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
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

	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}

	public void setPUBLISHTIME(String pUBLISHTIME) {
		PUBLISHTIME = pUBLISHTIME;
	}

	/**
	 * Returns the stored reference, so changes made through it alter this bean.
	 */
	public List<DynamicMediaBean> getMEDIA() {
		return MEDIA;
	}

	public void setMEDIA(List<DynamicMediaBean> mEDIA) {
		MEDIA = mEDIA;
	}

	public List<DynamicCommentBean> getCOMMENT() {
		return COMMENT;
	}

	public void setCOMMENT(List<DynamicCommentBean> cOMMENT) {
		COMMENT = cOMMENT;
	}

	public List<DynamicPraiseBean> getPRAISE() {
		return PRAISE;
	}

	public void setPRAISE(List<DynamicPraiseBean> pRAISE) {
		PRAISE = pRAISE;
	}
}
