/*
 * Holds two values read and written through plain accessors, with serialVersionUID fixed at 1.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

/**
 * 得到的积分
 */
public class GetIntegralBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 获积分
	 */
	private float ADDINTEGRATION;
	/**
	 * 1为点亮，0为未点亮
	 */
	private int ISFULL;

	/**
	 * Points are a float here, while IntegralBean uses a double.
	 */
	public float getADDINTEGRATION() {
		return ADDINTEGRATION;
	}

	public void setADDINTEGRATION(float aDDINTEGRATION) {
		ADDINTEGRATION = aDDINTEGRATION;
	}

	/**
	 * Returns the raw int; nothing here limits it to 0 or 1.
	 */
	public int getISFULL() {
		return ISFULL;
	}

	public void setISFULL(int iSFULL) {
		ISFULL = iSFULL;
	}

}
