/*
 * Holds the detail of one homework item: ids, ISREAD and SHOWTIMEING ints, content, publish and
 * finish times, subject, user name and a list of nested Media entries. Accessors only read or
 * replace fields.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;
import java.util.List;

public class HomeWorkDetailInfoBean implements Serializable  {
	/**
	 * Fixed at 1 so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int HOMEWORKID;
	/**
	 * ISREAD and SHOWTIMEING are plain ints that start at 0. This class gives them no fixed set of
	 * values.
	 */
	private int ISREAD;
	private int SHOWTIMEING;
	private int SUBJECTID;
	/**
	 * Strings start empty, not null, so a fresh instance can be read without null checks.
	 */
	private String HOMEWORKCONTENT = "";
	private String LATEFINISHTIME = "";
	private String PUBLISHTIME = "";
	private String SUBJECTNAME = "";
	private String USERNAME = "";
	/**
	 * Unlike the strings, MEDIA has no default and stays null until setMEDIA runs.
	 */
	private List<Media> MEDIA;

	public String getHOMEWORKCONTENT() {
		return HOMEWORKCONTENT;
	}

	public void setHOMEWORKCONTENT(String hOMEWORKCONTENT) {
		HOMEWORKCONTENT = hOMEWORKCONTENT;
	}

	public int getHOMEWORKID() {
		return HOMEWORKID;
	}

	public void setHOMEWORKID(int hOMEWORKID) {
		HOMEWORKID = hOMEWORKID;
	}

	public int getSHOWTIMEING() {
		return SHOWTIMEING;
	}

	public void setSHOWTIMEING(int sHOWTIMEING) {
		SHOWTIMEING = sHOWTIMEING;
	}

	public String getLATEFINISHTIME() {
		return LATEFINISHTIME;
	}

	public void setLATEFINISHTIME(String lATEFINISHTIME) {
		LATEFINISHTIME = lATEFINISHTIME;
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

	public List<Media> getMEDIA() {
		return MEDIA;
	}

	public void setMEDIA(List<Media> mEDIA) {
		MEDIA = mEDIA;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public int getISREAD() {
		return ISREAD;
	}

	public void setISREAD(int iSREAD) {
		ISREAD = iSREAD;
	}

	/**
	 * Static nested and Serializable, so each entry serializes with the list without a link to an
	 * outer instance. It offers MEDIAURL plus separate big and small URLs.
	 */
	public static class Media implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * All four fields start at null or 0, and none is checked against MEDIATYPE.
		 */
		private int MEDIATYPE;
		private String MEDIAURL;
		private String BIGMEDIAURL;
		private String SMALLMEDIAURL;

		public int getMEDIATYPE() {
			return MEDIATYPE;
		}

		public void setMEDIATYPE(int mEDIATYPE) {
			MEDIATYPE = mEDIATYPE;
		}

		public String getMEDIAURL() {
			return MEDIAURL;
		}

		public void setMEDIAURL(String mEDIAURL) {
			MEDIAURL = mEDIAURL;
		}

		public String getBIGMEDIAURL() {
			return BIGMEDIAURL;
		}

		public void setBIGMEDIAURL(String bIGMEDIAURL) {
			BIGMEDIAURL = bIGMEDIAURL;
		}

		public String getSMALLMEDIAURL() {
			return SMALLMEDIAURL;
		}

		public void setSMALLMEDIAURL(String sMALLMEDIAURL) {
			SMALLMEDIAURL = sMALLMEDIAURL;
		}

	}
}
