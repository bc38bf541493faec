/*
 * Gathers one homework item with its media, the answer submitted for it and the reviews of that
 * answer, so a single object carries a whole completed assignment. Accessors only read or replace
 * fields.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompleteBean implements Serializable{
	/**
	 * Ints start at 0 and strings empty, so these fields can be read without null checks on a
	 * fresh instance.
	 */
	private int HOMEWORKID = 0;
	private int SUBJECTID = 0;
	private String SUBJECTNAME = "";
	private String HOMEWORKCONTENT = "";
	private String PUBLISHTIME = "";
	private String LATEFINISHTIME = "";

	/**
	 * Starts as an empty list that the getter hands out directly, so callers that add to it change
	 * this object.
	 */
	private List<MediaBean> MEDIA = new ArrayList<MediaBean>();

	/**
	 * Null until setAnswer runs. Unlike the fields above it gets no default, so readers must check
	 * it.
	 */
	private CompleteAnswer answer;
	/**
	 * Public, also reachable through getReview, and null by default, whereas MEDIA starts as an
	 * empty list.
	 */
	public List<CompleteScoreAnswer> review;

	public int getHOMEWORKID() {
		return HOMEWORKID;
	}

	public String getLATEFINISHTIME() {
		return LATEFINISHTIME;
	}

	public void setLATEFINISHTIME(String lATEFINISHTIME) {
		LATEFINISHTIME = lATEFINISHTIME;
	}

	public void setHOMEWORKID(int hOMEWORKID) {
		HOMEWORKID = hOMEWORKID;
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

	public String getHOMEWORKCONTENT() {
		return HOMEWORKCONTENT;
	}

	public void setHOMEWORKCONTENT(String hOMEWORKCONTENT) {
		HOMEWORKCONTENT = hOMEWORKCONTENT;
	}

	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}

	public void setPUBLISHTIME(String pUBLISHTIME) {
		PUBLISHTIME = pUBLISHTIME;
	}

	public List<MediaBean> getMEDIA() {
		return MEDIA;
	}

	public void setMEDIA(List<MediaBean> mEDIA) {
		MEDIA = mEDIA;
	}

	public CompleteAnswer getAnswer() {
		return answer;
	}

	public void setAnswer(CompleteAnswer answer) {
		this.answer = answer;
	}

	public List<CompleteScoreAnswer> getReview() {
		return review;
	}

	public void setReview(List<CompleteScoreAnswer> review) {
		this.review = review;
	}
}
