/*
 * Holds one latest-message entry: time, icon, id, read flag, short and full titles, an app code
 * and an app URL. Text fields start as empty strings except APPURL, which starts null, and the
 * three int fields start at 0, so an unset ISREAD reads the same as a stored 0.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;

/**
 * 
 * 
 * Description:最新消息实体
 */
public class NewMessageBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String CURRENTTIME = "";
	private String ICON = "";
	private int ID;
	private int ISREAD;
	private String SMALLTITLE = "";
	private String TITLE = "";
	private int APPCODE;
	private String APPURL ;
	
	public String getCURRENTTIME() {
		return CURRENTTIME;
	}
	public void setCURRENTTIME(String cURRENTTIME) {
		CURRENTTIME = cURRENTTIME;
	}
	public String getICON() {
		return ICON;
	}
	public void setICON(String iCON) {
		ICON = iCON;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getISREAD() {
		return ISREAD;
	}
	public void setISREAD(int iSREAD) {
		ISREAD = iSREAD;
	}
	public String getSMALLTITLE() {
		return SMALLTITLE;
	}
	public void setSMALLTITLE(String sMALLTITLE) {
		SMALLTITLE = sMALLTITLE;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public int getAPPCODE() {
		return APPCODE;
	}
	public void setAPPCODE(int aPPCODE) {
		APPCODE = aPPCODE;
	}
	/**
	 * Can return null when setAPPURL was never called, unlike the other text getters in this
	 * class.
	 */
	public String getAPPURL() {
		return APPURL;
	}
	public void setAPPURL(String aPPURL) {
		APPURL = aPPURL;
	}
	
}
