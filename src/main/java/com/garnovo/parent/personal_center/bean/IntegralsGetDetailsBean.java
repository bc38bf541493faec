/*
 * Holds one points entry: an id, the points gained as a double, the rule name, a date string and a
 * running total kept as a string. The constructor sets the date and total to empty strings, while
 * RULENAME stays null.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

/**
 * 积分获取明细
 */
public class IntegralsGetDetailsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int ID;
	/** 本次获得积分 */
	private double INTEGRAL;
	/** 获得积分的规则 */
	private String RULENAME;
	/** 日期 */
	private String REVDATE;
	/**总积分*/
	private String TOTAL;

	public IntegralsGetDetailsBean() {
		super();
		REVDATE = "";
		TOTAL = "";
	}
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public double getINTEGRAL() {
		return INTEGRAL;
	}

	public void setINTEGRAL(double iNTEGRAL) {
		INTEGRAL = iNTEGRAL;
	}

	public String getREVDATE() {
		return REVDATE;
	}

	public void setREVDATE(String rEVDATE) {
		REVDATE = rEVDATE;
	}

	public String getRULENAME() {
		return RULENAME;
	}

	public void setRULENAME(String rULENAME) {
		RULENAME = rULENAME;
	}

	/**
	 * TOTAL is text, so arithmetic needs parsing, and the constructor's empty string will not
	 * parse as a number.
	 */
	public String getTOTAL() {
		return TOTAL;
	}

	public void setTOTAL(String tOTAL) {
		TOTAL = tOTAL;
	}

}
