/*
 * Describes one media attachment by its type code and access URL, plus large and small image URLs;
 * every text field starts empty and MEDIATYPE starts at -1, outside the 0 to 3 range listed above.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;

/**
 * 
 * 
 * Description:媒体实体类
 */
public class MediaBean implements Serializable{

//	属性		描述
//	MEDIATYPE	媒体类型 0-文件（通用文档），1-图片，2-音频，3-视频
//	MEDIAURL	媒体访问地址
//	BIGMEDIAURL	大图（图片类型时返回）
//	SMALLMEDIAURL	缩略图（图片类型时返回）
	
	/**
	 * 媒体类型 0-文件（通用文档），1-图片，2-音频，3-视频
	 */
	private int MEDIATYPE = -1;
	/**
	 * 媒体访问地址
	 */
	private String MEDIAURL = "";
	
	/**
	 * Per the header comment these two are returned only for the image type (1); for other types
	 * they keep the empty-string default unless set.
	 */
	private String BIGMEDIAURL = "";
	private String SMALLMEDIAURL = "";
	
	public int getMEDIATYPE() {
		return MEDIATYPE;
	}
	public void setMEDIATYPE(int mEDIATYPE) {
		MEDIATYPE = mEDIATYPE;
	}
	public String getMEDIAURL() {
		return MEDIAURL;
	}
	public void setMEDIAURL(String mEDIAURL) {
		MEDIAURL = mEDIAURL;
	}
	public String getBIGMEDIAURL() {
		return BIGMEDIAURL;
	}
	public void setBIGMEDIAURL(String bIGMEDIAURL) {
		BIGMEDIAURL = bIGMEDIAURL;
	}
	public String getSMALLMEDIAURL() {
		return SMALLMEDIAURL;
	}
	public void setSMALLMEDIAURL(String sMALLMEDIAURL) {
		SMALLMEDIAURL = sMALLMEDIAURL;
	}
	
}
