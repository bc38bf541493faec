/*
 * Serializable holder for one day of a card holder's attendance: card number, user id, name, a
 * TIME string and a DETAILS list of AttendanceToday records. Each record carries TYPE, TIME and
 * STATE. AttendanceHomeAdapter formats TIME as hours and minutes and colours it by STATE.
 */
package com.garnovo.parent.attendance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取一天的考勤数据 -> responseBean
 *
 */
public class TodayAttendanceBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String CARDNO;
	private int FK_USERID;
	private String NAME;
	private List<AttendanceToday> DETAILS;
	private String TIME;
	
	public String getCARDNO() {
		return CARDNO;
	}
	public void setCARDNO(String cARDNO) {
		CARDNO = cARDNO;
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
	public List<AttendanceToday> getDETAILS() {
		return DETAILS;
	}
	public void setDETAILS(List<AttendanceToday> dETAILS) {
		DETAILS = dETAILS;
	}
	public String getTIME() {
		return TIME;
	}
	public void setTIME(String tIME) {
		TIME = tIME;
	}

	/**
	 * State:1:迟到（红色）  2:早退（红色）  3:缺勤（红色）  -1:异常（红色）
	 */
	public static class AttendanceToday implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * AttendanceHomeAdapter reads 1 as entering school and 0 as leaving. It changes no label
		 * for other values.
		 */
		private int TYPE;
		private String TIME;
		/**
		 * 0 is treated as normal by the adapters. Any other value is coloured red.
		 */
		private int STATE;
		
		public int getTYPE() {
			return TYPE;
		}
		public void setTYPE(int tYPE) {
			TYPE = tYPE;
		}
		public String getTIME() {
			return TIME;
		}
		public void setTIME(String tIME) {
			TIME = tIME;
		}
		public int getSTATE() {
			return STATE;
		}
		public void setSTATE(int sTATE) {
			STATE = sTATE;
		}
	}
}
