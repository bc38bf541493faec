/*
 * Read-only attendance record for one day: an overall STATE and TIME, plus a list of individual
 * entries. Each entry has its own TYPE direction, TIME and STATE. Both levels implement
 * Serializable with a fixed version id, so they can be Java-serialized.
 */
package com.garnovo.parent.attendance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 某一天的考勤详情 -> STATE:0正常 1:迟到 2:早退 3:缺勤 -1:异常
 */
public class HistoryDetailsOneDayBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int STATE;
	private String TIME;
	private List<OneDayAttendance> DETAILS;

	public int getSTATE() {
		return STATE;
	}

	public String getTIME() {
		return TIME;
	}

	public List<OneDayAttendance> getDETAILS() {
		return DETAILS;
	}

	/**
	 * TYPE:1进校 0离校
	 */
	public static class OneDayAttendance implements Serializable {

		private static final long serialVersionUID = 1L;
		private int TYPE;
		private String TIME;
		private int STATE;

		public int getTYPE() {
			return TYPE;
		}

		public String getTIME() {
			return TIME;
		}

		public int getSTATE() {
			return STATE;
		}
	}
}
