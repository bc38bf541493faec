/*
 * Holds one submitted homework answer with its ids, the answering user's name and photo, text,
 * completion time and media. Accessors read and overwrite fields without checks.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime derives one from the class structure, so any
 * field change alters it.
 */
public class CompleteAnswer implements Serializable{
	private int FK_HOMEWORKID = 0;
	private int FK_USERID = 0;
	private int HOMEWORKANSWERID = 0;
	/**
	 * Strings start empty, not null, so a fresh instance can be read without null checks until a
	 * setter passes null.
	 */
	private String USERNAME = "";
	private String USERPHOTOURL = "";
	private String ANSWERCONTENT = "";
	private String ANSWERCOMPLETEDTIME = "";
	/**
	 * Starts empty. getMEDIA returns this same list and setMEDIA keeps the caller's list, so edits
	 * through either reference are shared.
	 */
	private List<MediaBean> MEDIA = new ArrayList<MediaBean>();

	public int getFK_HOMEWORKID() {
		return FK_HOMEWORKID;
	}

	public int getHOMEWORKANSWERID() {
		return HOMEWORKANSWERID;
	}

	public void setHOMEWORKANSWERID(int hOMEWORKANSWERID) {
		HOMEWORKANSWERID = hOMEWORKANSWERID;
	}

	public void setFK_HOMEWORKID(int fK_HOMEWORKID) {
		FK_HOMEWORKID = fK_HOMEWORKID;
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

	public String getUSERPHOTOURL() {
		return USERPHOTOURL;
	}

	public void setUSERPHOTOURL(String uSERPHOTOURL) {
		USERPHOTOURL = uSERPHOTOURL;
	}

	public String getANSWERCONTENT() {
		return ANSWERCONTENT;
	}

	public void setANSWERCONTENT(String aNSWERCONTENT) {
		ANSWERCONTENT = aNSWERCONTENT;
	}

	public String getANSWERCOMPLETEDTIME() {
		return ANSWERCOMPLETEDTIME;
	}

	public void setANSWERCOMPLETEDTIME(String aNSWERCOMPLETEDTIME) {
		ANSWERCOMPLETEDTIME = aNSWERCOMPLETEDTIME;
	}

	public List<MediaBean> getMEDIA() {
		return MEDIA;
	}

	public void setMEDIA(List<MediaBean> mEDIA) {
		MEDIA = mEDIA;
	}
}
