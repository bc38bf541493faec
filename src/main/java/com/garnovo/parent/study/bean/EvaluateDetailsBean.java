/*
 * Holds one person's evaluation record: a class name, user id, name and a list of nested Evaluate
 * entries, each with text, a read int, a time, teacher details and photo URLs. Reference fields
 * have no defaults, so their getters return null until set.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateDetailsBean implements Serializable{

	/**
	 * Fixed at 1 to keep serialized instances compatible while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String CLASSNAME;
	private int FK_USERID;
	private String NAME;
	/**
	 * Null until setREVIEW runs, so an unset review list and an empty one look different to
	 * callers.
	 */
	private List<Evaluate> REVIEW;

	public String getCLASSNAME() {
		return CLASSNAME;
	}

	public void setCLASSNAME(String cLASSNAME) {
		CLASSNAME = cLASSNAME;
	}

	public int getFK_USERID() {
		return FK_USERID;
	}

	public void setFK_USERID(int fK_USERID) {
		FK_USERID = fK_USERID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public List<Evaluate> getREVIEW() {
		return REVIEW;
	}

	public void setREVIEW(List<Evaluate> rEVIEW) {
		REVIEW = rEVIEW;
	}

	/**
	 * Static nested, so instances stand alone without an outer EvaluateDetailsBean and serialize
	 * on their own.
	 */
	public static class Evaluate  implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private String CONTENT;
		/**
		 * A plain int that starts at 0. This class gives it no fixed set of values.
		 */
		private int ISREAD;
		private String REVIEWTIME;
		private int REVIEWSTUDENTID;
		private String TEACHERNAME;
		private int TEACHERUSERID;
		/**
		 * Null until setPHOTOURL runs. The setter keeps the caller's list rather than a copy.
		 */
		private List<String> PHOTOURL;

		public String getCONTENT() {
			return CONTENT;
		}
		public void setCONTENT(String cONTENT) {
			CONTENT = cONTENT;
		}
		public int getISREAD() {
			return ISREAD;
		}
		public void setISREAD(int iSREAD) {
			ISREAD = iSREAD;
		}
		public String getREVIEWTIME() {
			return REVIEWTIME;
		}
		public void setREVIEWTIME(String rEVIEWTIME) {
			REVIEWTIME = rEVIEWTIME;
		}
		public int getREVIEWSTUDENTID() {
			return REVIEWSTUDENTID;
		}
		public void setREVIEWSTUDENTID(int rEVIEWSTUDENTID) {
			REVIEWSTUDENTID = rEVIEWSTUDENTID;
		}
		public String getTEACHERNAME() {
			return TEACHERNAME;
		}
		public void setTEACHERNAME(String tEACHERNAME) {
			TEACHERNAME = tEACHERNAME;
		}
		public int getTEACHERUSERID() {
			return TEACHERUSERID;
		}
		public void setTEACHERUSERID(int tEACHERUSERID) {
			TEACHERUSERID = tEACHERUSERID;
		}
		public List<String> getPHOTOURL() {
			return PHOTOURL;
		}
		public void setPHOTOURL(List<String> pHOTOURL) {
			PHOTOURL = pHOTOURL;
		}

	}
	
}
