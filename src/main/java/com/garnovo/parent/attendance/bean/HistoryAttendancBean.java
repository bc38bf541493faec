/*
 * Serializable holder for a month of attendance history, split into five History groups: all,
 * late, early leave, absence and other. Each History pairs a COUNT with a DETAILS list of records.
 * Each record holds a TIME string and an integer STATE, which HistoryAttendanceAdapter shows as
 * the row's date and as a status label.
 */
package com.garnovo.parent.attendance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取一个月内的历史考勤数据 -> bean  -> DETAILS集合内State:1:迟到（红色）  2:早退（红色）  3:缺勤（红色）  -1:异常（红色）  
 */
public class HistoryAttendancBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private History ALL;
	private History LATE;
	private History EARLY;
	private History ABSENCE;
	private History OTHER;
	
	public History getALL() {
		return ALL;
	}
	public void setALL(History aLL) {
		ALL = aLL;
	}
	public History getLATE() {
		return LATE;
	}
	public void setLATE(History lATE) {
		LATE = lATE;
	}
	public History getEARLY() {
		return EARLY;
	}
	public void setEARLY(History eARLY) {
		EARLY = eARLY;
	}
	public History getABSENCE() {
		return ABSENCE;
	}
	public void setABSENCE(History aBSENCE) {
		ABSENCE = aBSENCE;
	}
	public History getOTHER() {
		return OTHER;
	}
	public void setOTHER(History oTHER) {
		OTHER = oTHER;
	}

	public static class History implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * COUNT is stored apart from DETAILS, so nothing here keeps it equal to DETAILS.size().
		 */
		private int COUNT;
		private List<HistoryDetails> DETAILS;
		
		public int getCOUNT() {
			return COUNT;
		}
		public void setCOUNT(int cOUNT) {
			COUNT = cOUNT;
		}
		public List<HistoryDetails> getDETAILS() {
			return DETAILS;
		}
		public void setDETAILS(List<HistoryDetails> dETAILS) {
			DETAILS = dETAILS;
		}
		
	}
	
	public static class HistoryDetails implements Serializable{
		private static final long serialVersionUID = 1L;
		
		private String TIME;
		/**
		 * HistoryAttendanceAdapter reads 0 as normal, 1 as late, 2 as early leave, 3 as absence
		 * and -1 as abnormal. It shows no label for any other value.
		 */
		private int STATE;
		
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
