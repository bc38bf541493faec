/*
 * Holds one review record with a user's name and photo, a score, a note, a review time and
 * attached media, and carries FK_HOMEWORKANSWERID to tie it to an answer record. Accessors only
 * read or replace fields.
 */
package com.garnovo.parent.study.bean;

import java.util.ArrayList;
import java.util.List;

public class CompleteScoreAnswer {
	private int FK_HOMEWORKANSWERID = 0;
	private int FK_USERID = 0;
	private String USERNAME = "";
	private String USERPHOTOURL = "";
	/**
	 * The score is kept as a String, so it is never parsed or range-checked here and may be empty.
	 */
	private String SCORE = "";
	private String NOTE = "";
	/**
	 * This record's own id, kept apart from FK_HOMEWORKANSWERID, which refers to the answer.
	 */
	private int HOMEWORKREVIEWID = 0;
	private String REVIEWTIME = "";

	/**
	 * Starts as an empty list. The getter and setter share the reference rather than copying it.
	 */
	private List<MediaBean> MEDIA = new ArrayList<MediaBean>();

	public int getFK_HOMEWORKANSWERID() {
		return FK_HOMEWORKANSWERID;
	}

	public int getHOMEWORKREVIEWID() {
		return HOMEWORKREVIEWID;
	}

	public void setHOMEWORKREVIEWID(int hOMEWORKREVIEWID) {
		HOMEWORKREVIEWID = hOMEWORKREVIEWID;
	}

	public void setFK_HOMEWORKANSWERID(int fK_HOMEWORKANSWERID) {
		FK_HOMEWORKANSWERID = fK_HOMEWORKANSWERID;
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

	public String getSCORE() {
		return SCORE;
	}

	public void setSCORE(String sCORE) {
		SCORE = sCORE;
	}

	public String getNOTE() {
		return NOTE;
	}

	public void setNOTE(String nOTE) {
		NOTE = nOTE;
	}

	public String getREVIEWTIME() {
		return REVIEWTIME;
	}

	public void setREVIEWTIME(String rEVIEWTIME) {
		REVIEWTIME = rEVIEWTIME;
	}

	public List<MediaBean> getMEDIA() {
		return MEDIA;
	}

	public void setMEDIA(List<MediaBean> mEDIA) {
		MEDIA = mEDIA;
	}
}
