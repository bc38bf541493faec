/*
 * Mutable event payload that carries an attendance card number, set by the constructor and
 * replaceable through the setter.
 */
package com.garnovo.parent.attendance.event;

/**
 * 修改考勤卡的event
 */
public class ModifyAttendanceEvent {
	
	private String attendanceCardNumber;
	
	public ModifyAttendanceEvent(String attendanceCardNumber) {
		this.attendanceCardNumber=attendanceCardNumber;
	}

	public String getAttendanceCardNumber() {
		return attendanceCardNumber;
	}

	public void setAttendanceCardNumber(String attendanceCardNumber) {
		this.attendanceCardNumber = attendanceCardNumber;
	}
	
	
}
