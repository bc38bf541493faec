/*
 * Serializable record for one album photo, with an integer CLASSALBUMPHOTOID and three URL strings
 * that default to 0 or empty.
 */
package com.garnovo.parent.contacts.bean;

import java.io.Serializable;

/**
 * 
 * 
 * 相册
 * 
 */
public class PhotoAlbum implements Serializable {

 
	/**
	 * Explicit no-argument constructor that does nothing beyond the field defaults below.
	 */
	public PhotoAlbum() {
		 
	}

	private int CLASSALBUMPHOTOID=0;
	private String PHOTOURL="";
	/**
	 * PHOTOURL, BIGPHOTOURL and SMALLPHOTOURL are independent, so setting one does not fill in the
	 * others.
	 */
	private String BIGPHOTOURL="";
	private String SMALLPHOTOURL="";

	public int getCLASSALBUMPHOTOID() {
		return CLASSALBUMPHOTOID;
	}

	public void setCLASSALBUMPHOTOID(int cLASSALBUMPHOTOID) {
		CLASSALBUMPHOTOID = cLASSALBUMPHOTOID;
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

	public String getPHOTOURL() {
		return PHOTOURL;
	}

	public void setPHOTOURL(String pHOTOURL) {
		PHOTOURL = pHOTOURL;
	}

	


}
