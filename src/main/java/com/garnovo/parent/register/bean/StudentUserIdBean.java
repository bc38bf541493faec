/*
 * Serializable holder for a single student id string, which stays null until setSTUDENTID is
 * called.
 */
package com.garnovo.parent.register.bean;

import java.io.Serializable;

public class StudentUserIdBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String STUDENTID;

	public String getSTUDENTID() {
		return STUDENTID;
	}

	public void setSTUDENTID(String sTUDENTID) {
		STUDENTID = sTUDENTID;
	}

}
