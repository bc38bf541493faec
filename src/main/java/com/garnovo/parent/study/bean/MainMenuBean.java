/*
 * Describes one entry of the home screen's dynamic menu: its code, icon, name, fixed-module flag,
 * module name, unread count and a flag for showing "more". APPCODE starts at -1 and NOTREADCOUNT
 * at 0, while the text fields start as null.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;

/**
 * 
 * 
 * Description:首页动态菜单实体类
 */
public class MainMenuBean implements Serializable{

//	APPCODE	应用编号
//	ICON	应用图标
//	APPNAME	应用名称
//	ISTATIC	是否系统固定模块。0为是，1为否
//	APP_URL	应用模块名称
	
	private static final long serialVersionUID = 1L;
	/**应用编号*/
	private int APPCODE = -1;
	/**应用图标*/
	private String ICON;
	/**应用名称*/
	private String APPNAME;
	/**是否系统固定模块。0为是，1为否 */
	private int ISTATIC;
	/**应用模块名称*/
	private String APP_URL;
	/**是否显示更多*/
	private boolean isShowMore = false;
	/** 未读消息数量 */
	private int NOTREADCOUNT = 0;

	public int getAPPCODE() {
		return APPCODE;
	}
	public void setAPPCODE(int aPPCODE) {
		APPCODE = aPPCODE;
	}
	public String getICON() {
		return ICON;
	}
	public void setICON(String iCON) {
		ICON = iCON;
	}
	public String getAPPNAME() {
		return APPNAME;
	}
	public void setAPPNAME(String aPPNAME) {
		APPNAME = aPPNAME;
	}
	/**
	 * Per the field comment 0 means a fixed system module and 1 means not; the default is 0, so a
	 * bean whose flag was never set reads as fixed.
	 */
	public int getISTATIC() {
		return ISTATIC;
	}
	public void setISTATIC(int iSTATIC) {
		ISTATIC = iSTATIC;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getAPP_URL() {
		return APP_URL;
	}
	public void setAPP_URL(String aPP_URL) {
		APP_URL = aPP_URL;
	}
	public boolean isShowMore() {
		return isShowMore;
	}
	public void setShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}
	public int getNOTREADCOUNT() {
		return NOTREADCOUNT;
	}
	public void setNOTREADCOUNT(int NOTREADCOUNT) {
		this.NOTREADCOUNT = NOTREADCOUNT;
	}

}
