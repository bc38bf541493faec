/*
 * Mutable parent profile with name, phone, email, relation to the student, sex and student id,
 * each exposed through a plain getter and setter with upper-case names.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

/**
 * 家长资料
 */
public class ParentInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String NAME;
	private String PHONE;
	private String EMAIL;
	/**
	 * 与学生的关系
	 */
	private int RELATION;
	/**
	 * Sex and student id are ints, so they read as 0 until they are set.
	 */
	private int SEX;
	private int STUDENTID;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}

	public int getRELATION() {
		return RELATION;
	}

	public void setRELATION(int rELATION) {
		RELATION = rELATION;
	}

	public int getSEX() {
		return SEX;
	}

	public void setSEX(int sEX) {
		SEX = sEX;
	}

	public int getSTUDENTID() {
		return STUDENTID;
	}

	public void setSTUDENTID(int sTUDENTID) {
		STUDENTID = sTUDENTID;
	}
}
