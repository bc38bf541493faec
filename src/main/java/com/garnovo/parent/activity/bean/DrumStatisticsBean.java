/*
 * Plain mutable holder of six int fields, each read and written through its own getter and setter
 * with no checks or conversion.
 */
package com.garnovo.parent.activity.bean;

public class DrumStatisticsBean
{

	/**
	 * Every int field defaults to 0 until its setter runs, so a reading of 0 does not show whether
	 * the value was ever assigned.
	 */
	private int ds_id;
	private int NOTICENUM;
	private int HOMEWORKNUM;
	private int LEAVENUM;
	private int COUNTNUM;
	private int USERID;

	public int getDs_id() {
		return ds_id;
	}

	public void setDs_id(int ds_id) {
		this.ds_id = ds_id;
	}

	public int getNOTICENUM() {
		return NOTICENUM;
	}

	/**
	 * Setter parameters start lower-case, so the bare upper-case name on the left refers to the
	 * field without needing this.
	 */
	public void setNOTICENUM(int nOTICENUM) {
		NOTICENUM = nOTICENUM;
	}

	public int getHOMEWORKNUM() {
		return HOMEWORKNUM;
	}

	public void setHOMEWORKNUM(int hOMEWORKNUM) {
		HOMEWORKNUM = hOMEWORKNUM;
	}

	public int getLEAVENUM() {
		return LEAVENUM;
	}

	public void setLEAVENUM(int lEAVENUM) {
		LEAVENUM = lEAVENUM;
	}

	public int getCOUNTNUM() {
		return COUNTNUM;
	}

	public void setCOUNTNUM(int cOUNTNUM) {
		COUNTNUM = cOUNTNUM;
	}

	public int getUSERID() {
		return USERID;
	}

	public void setUSERID(int uSERID) {
		USERID = uSERID;
	}

}
