/*
 * Holds one homework list entry (id, ISREAD and SHOWTIMEING ints, publish time, subject and title)
 * with plain accessors and no logic.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;

public class HomeWorkSubjectListBean implements Serializable {
	/**
	 * Fixed at 1 so serialized entries stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int HOMEWORKID;
	private int ISREAD;
	private int SHOWTIMEING;
	/**
	 * Starts as null, unlike SUBJECTNAME and TITLE, which start empty, so it needs a null check
	 * before use.
	 */
	private String PUBLISHTIME;
	private int SUBJECTID;
	private String SUBJECTNAME = "";
	private String TITLE = "";

	public int getHOMEWORKID() {
		return HOMEWORKID;
	}

	public void setHOMEWORKID(int hOMEWORKID) {
		HOMEWORKID = hOMEWORKID;
	}

	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}

	public void setPUBLISHTIME(String pUBLISHTIME) {
		PUBLISHTIME = pUBLISHTIME;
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

	public int getISREAD() {
		return ISREAD;
	}

	public void setISREAD(int iSREAD) {
		ISREAD = iSREAD;
	}

	public int getSHOWTIMEING() {
		return SHOWTIMEING;
	}

	public void setSHOWTIMEING(int sHOWTIMEING) {
		SHOWTIMEING = sHOWTIMEING;
	}

}
