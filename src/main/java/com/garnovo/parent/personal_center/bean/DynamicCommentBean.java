/*
 * Holds one comment on a class post: the comment id, the post id it belongs to, its text, and the
 * author's id, name and photo URL. There is no constructor, so every int starts at 0 and every
 * string at null until a setter runs. It is the element type of ClassDynamicBean's COMMENT list.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

public class DynamicCommentBean implements Serializable{
	private int FK_DYNAMICCOMMENTID;
	private int FK_CLASSDYNAMICID;
	private String CONTENT;
	private int FK_USERID;
	private String USERNAME;
	private String PHOTOURL;

	public int getFK_DYNAMICCOMMENTID() {
		return FK_DYNAMICCOMMENTID;
	}

	public void setFK_DYNAMICCOMMENTID(int fK_DYNAMICCOMMENTID) {
		FK_DYNAMICCOMMENTID = fK_DYNAMICCOMMENTID;
	}

	public int getFK_CLASSDYNAMICID() {
		return FK_CLASSDYNAMICID;
	}

	public void setFK_CLASSDYNAMICID(int fK_CLASSDYNAMICID) {
		FK_CLASSDYNAMICID = fK_CLASSDYNAMICID;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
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

}
