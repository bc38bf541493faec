/*
 * Holds one praise on a class post as the user's id, name and photo URL, and is the element type
 * of ClassDynamicBean's PRAISE list. The id starts at 0 and the strings at null.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

public class DynamicPraiseBean implements Serializable{
	private int FK_USERID;
	private String USERNAME;
	private String PHOTOURL;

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
