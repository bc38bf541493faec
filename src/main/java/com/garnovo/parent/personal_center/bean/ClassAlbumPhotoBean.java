/*
 * Holds one album photo: its id, the uploader's id, name and avatar URL, a creation time, and the
 * photo's URL in three sizes, all as strings that are null until set. An extra boolean, isChecked,
 * is not part of the photo's data fields and starts false. The class is Serializable with a fixed
 * serialVersionUID of 1, which a static getter returns again.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

public class ClassAlbumPhotoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Reads no instance state and only returns the constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Ids here are strings, unlike the int ids in ClassDynamicBean, so compare them with equals
	 * rather than ==.
	 */
	private String FK_CLASSALBUMPHOTOID;
	private String PHOTOURL;
	private String CREATETIME;
	private String USERID;
	
	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	private String BIGPHOTOURL;// 大图地址
	private String SMALLPHOTOURL;// 略缩图地址；
	private String USERNAME;
	private String USERPHOTOURL;
	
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

	public String getFK_CLASSALBUMPHOTOID() {
		return FK_CLASSALBUMPHOTOID;
	}
	public void setFK_CLASSALBUMPHOTOID(String fK_CLASSALBUMPHOTOID) {
		FK_CLASSALBUMPHOTOID = fK_CLASSALBUMPHOTOID;
	}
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
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getUSERPHOTOURL() {
		return USERPHOTOURL;
	}
	public void setUSERPHOTOURL(String uSERPHOTOURL) {
		USERPHOTOURL = uSERPHOTOURL;
	}

	//动态增加的属性
	private boolean isChecked;
	/**
	 * The field is not transient, so serializing the bean carries the current checked state with
	 * it.
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
