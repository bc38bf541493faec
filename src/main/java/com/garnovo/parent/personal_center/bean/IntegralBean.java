/*
 * Wraps one double points total behind a getter and setter. Without a declared serialVersionUID,
 * the JVM derives one from the class members.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

/**
 * 积分
 */
public class IntegralBean implements Serializable {
	/**
	 * 积分
	 */
	private double INTEGRATION;

	public double getINTEGRATION() {
		return INTEGRATION;
	}

	public void setINTEGRATION(double iNTEGRATION) {
		INTEGRATION = iNTEGRATION;
	}

}
