/*
 * Keeps two server-supplied values, ADDINTEGRATION as a double and ISFULL as an int, behind plain
 * accessors.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * Description:http接口公共参数
 */
public class OtherBean implements Serializable {
	/** 
	 * 增加的兴趣值 (积分系统0~100分,中间的数值，用户头像上会显示一个兴趣值，
	 * 请求接口后，如果本次返回这个字段且有值则显示一个效果),
	 * 后面显示系统0~100分,用来显示的这个值需要直到第一次请求后才能显示，初次打开程序成功后，
	 * 则显示用户的分值,然后是"系统0~100分" 比如用户积分20分，操作+12分后，
	 * 初次打开程序，则显示20/0-100，第二次显示32/0~100
	 */
	private double ADDINTEGRATION = 0;
	/** 
	 * 当前教空间容量是否已满         
	 * 0：未满           
	 * 1：已满
	 */
	private int ISFULL = 0;

	public double getADDINTEGRATION() {
		return ADDINTEGRATION;
	}

	/**
	 * Takes any double without clamping it to the 0 to 100 range described above.
	 */
	public void setADDINTEGRATION(double aDDINTEGRATION) {
		ADDINTEGRATION = aDDINTEGRATION;
	}

	public int getISFULL() {
		return ISFULL;
	}

	/**
	 * Values other than 0 or 1 are stored as given.
	 */
	public void setISFULL(int iSFULL) {
		ISFULL = iSFULL;
	}
}
