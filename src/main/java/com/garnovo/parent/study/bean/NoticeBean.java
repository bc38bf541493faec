/*
 * Holds one parent notice: its id, two user ids, the publisher's name and photo URL, title,
 * content, publish time, read flag, publishing department and attached files typed as
 * NetworkFileBean from another package. Numeric fields start at -1 and text fields as empty
 * strings, so getters avoid null unless a setter stores it.
 */
package com.garnovo.parent.study.bean;

import com.garnovo.parent.activity.bean.NetworkFileBean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 
 * Description:家长通告信息实体类
 */
public class NoticeBean implements Serializable{

	private int NOTICEID = -1;
	private int FK_USERID = -1;
	private int NOTICEUSERID = -1;
	private String USERNAME = "";
	private String PHOTOURL = "";
	private String NOTICETITLE = "";
	private String NOTICECONTENT = "";
	private String PUBLISHTIME = "";
	/**
	 * Starts at -1, so a notice whose read flag was never set stays distinct from one set to 0 or
	 * 1.
	 */
	private int ISREAD = -1;
	//发布部门/机构
	private String PUBLISHDEPT = "";
	/**
	 * Starts as an empty LinkedList so the list can be walked without a null check; getMEDIA
	 * returns this same list object, and setMEDIA swaps in the caller's list.
	 */
	private List<NetworkFileBean> MEDIA = new LinkedList<>();
	
	
	
	public int getNOTICEID() {
		return NOTICEID;
	}
	public void setNOTICEID(int nOTICEID) {
		NOTICEID = nOTICEID;
	}
	public int getFK_USERID() {
		return FK_USERID;
	}
	public void setFK_USERID(int fK_USERID) {
		FK_USERID = fK_USERID;
	}
	public int getNOTICEUSERID() {
		return NOTICEUSERID;
	}
	public void setNOTICEUSERID(int nOTICEUSERID) {
		NOTICEUSERID = nOTICEUSERID;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getPHOTOURL() {
		return PHOTOURL;
	}
	public void setPHOTOURL(String pHOTOURL) {
		PHOTOURL = pHOTOURL;
	}
	public String getNOTICETITLE() {
		return NOTICETITLE;
	}
	public void setNOTICETITLE(String nOTICETITLE) {
		NOTICETITLE = nOTICETITLE;
	}
	public String getNOTICECONTENT() {
		return NOTICECONTENT;
	}
	public void setNOTICECONTENT(String nOTICECONTENT) {
		NOTICECONTENT = nOTICECONTENT;
	}
	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}
	public void setPUBLISHTIME(String pUBLISHTIME) {
		PUBLISHTIME = pUBLISHTIME;
	}
	public int getISREAD() {
		return ISREAD;
	}
	public void setISREAD(int iSREAD) {
		ISREAD = iSREAD;
	}
	public List<NetworkFileBean> getMEDIA() {
		return MEDIA;
	}
	public void setMEDIA(List<NetworkFileBean> mEDIA) {
		MEDIA = mEDIA;
	}
	public String getPUBLISHDEPT() {
		return PUBLISHDEPT;
	}
	public void setPUBLISHDEPT(String pUBLISHDEPT) {
		PUBLISHDEPT = pUBLISHDEPT;
	}
	
	
}
