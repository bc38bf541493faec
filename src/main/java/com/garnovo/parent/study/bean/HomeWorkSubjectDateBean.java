/*
 * Groups per-month homework counts under one year string, with each Month held in MONTHLIST.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;
import java.util.List;

public class HomeWorkSubjectDateBean  implements Serializable{
	private String YEAR = "";
	/**
	 * Null until setMONTHLIST runs, unlike YEAR, which starts empty.
	 */
	private List<Month> MONTHLIST;

	public String getYEAR() {
		return YEAR;
	}
	public void setYEAR(String yEAR) {
		YEAR = yEAR;
	}
	public List<Month> getMONTHLIST() {
		return MONTHLIST;
	}

	public void setMONTHLIST(List<Month> mONTHLIST) {
		MONTHLIST = mONTHLIST;
	}

	public static class Month implements Serializable{
		private String MONTH="";
		private int HOMEWORKCOUNT;
		/**
		 * classId and year are separate from the outer YEAR and are not filled from it. They stay
		 * 0 and null unless set directly.
		 */
		private int classId;
		private String year;

		public String getMONTH() {
			return MONTH;
		}
		public void setMONTH(String mONTH) {
			MONTH = mONTH;
		}
		public int getHOMEWORKCOUNT() {
			return HOMEWORKCOUNT;
		}
		public void setHOMEWORKCOUNT(int hOMEWORKCOUNT) {
			HOMEWORKCOUNT = hOMEWORKCOUNT;
		}

		public int getClassId() {
			return classId;
		}

		public void setClassId(int classId) {
			this.classId = classId;
		}

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}
	}
}
