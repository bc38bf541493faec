/*
 * String-only record for one related photo, holding a creation time, the original, large and small
 * image URLs, a review status and an album name, all defaulting to empty strings. Each accessor
 * passes its value through without checks.
 */
package com.garnovo.parent.contacts.bean;

public class RelevantPhotos {

	// CREATETIME:本人上传的照片创建时间
	private String CREATETIME="";
	// PHOTOURL:本人上传的照片原图
	private String PHOTOURL="";
	// BIGPHOTOURL:本人上传的照片大图
	private String BIGPHOTOURL="";
	// SMALLPHOTOURL:本人上传的照片小图
	private String SMALLPHOTOURL="";
	// REVIEWSTATUS:本人上传的相关照片审核状态
	private String REVIEWSTATUS="";
	// ALBUMNAME:本人上传照片所归属相册名称
	private String ALBUMNAME="";


	/**
	 * The time is stored exactly as given; nothing here parses it or checks its format.
	 */
	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public String getPHOTOURL() {
		return PHOTOURL;
	}

	public void setPHOTOURL(String pHOTOURL) {
		PHOTOURL = pHOTOURL;
	}

	public String getBIGPHOTOURL() {
		return BIGPHOTOURL;
	}

	public void setBIGPHOTOURL(String bIGPHOTOURL) {
		BIGPHOTOURL = bIGPHOTOURL;
	}

	public String getSMALLPHOTOURL() {
		return SMALLPHOTOURL;
	}

	public void setSMALLPHOTOURL(String sMALLPHOTOURL) {
		SMALLPHOTOURL = sMALLPHOTOURL;
	}

	/**
	 * REVIEWSTATUS is kept as a string, so any comparison against status values is done on text.
	 */
	public String getREVIEWSTATUS() {
		return REVIEWSTATUS;
	}

	public void setREVIEWSTATUS(String rEVIEWSTATUS) {
		REVIEWSTATUS = rEVIEWSTATUS;
	}

	public String getALBUMNAME() {
		return ALBUMNAME;
	}

	public void setALBUMNAME(String aLBUMNAME) {
		ALBUMNAME = aLBUMNAME;
	}

}
