/*
 * Holds one class album: its name, cover image URL, creation time, class id and album id. All are
 * strings with no defaults, so each is null until set. Accessors only store and return values, and
 * a static getter returns the fixed serialVersionUID of 1.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

public class PhotoAlbumBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 班级相册名
	 */
	private String ALBUMNAME;
	/**
	 * 封面图片地址
	 */
	private String PHOTOURL;

	/**
	 * 相册创建时间
	 */
	private String CREATETIME;

	/**
	 * 班级编号
	 */
	private String FK_CLASSID;
	
	/**
	 * The album id is a string, so compare it with equals, not ==.
	 */
	private String FK_CLASSALBUMID;

	public String getALBUMNAME() {
		return ALBUMNAME;
	}

	public void setALBUMNAME(String aLBUMNAME) {
		ALBUMNAME = aLBUMNAME;
	}

	public String getPHOTOURL() {
		return PHOTOURL;
	}

	public void setPHOTOURL(String pHOTOURL) {
		PHOTOURL = pHOTOURL;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public String getFK_CLASSID() {
		return FK_CLASSID;
	}

	public void setFK_CLASSID(String fK_CLASSID) {
		FK_CLASSID = fK_CLASSID;
	}

	public String getFK_CLASSALBUMID() {
		return FK_CLASSALBUMID;
	}

	public void setFK_CLASSALBUMID(String fK_CLASSALBUMID) {
		FK_CLASSALBUMID = fK_CLASSALBUMID;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	


}
