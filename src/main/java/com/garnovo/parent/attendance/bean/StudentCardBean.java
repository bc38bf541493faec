/*
 * Read-only serializable holder for a single attendance card number string.
 */
package com.garnovo.parent.attendance.bean;

import java.io.Serializable;

/**
 * 根据学生用户id获取的考勤卡号
 */
public class StudentCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String CARDNO;

	public String getCARDNO() {
		return CARDNO;
	}
}
