/*
 * Serializable album record holding a name, an integer ID, a creation time string, a photo count
 * and a list of PhotoAlbum entries.
 */
package com.garnovo.parent.contacts.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 
 * 相册
 * 
 */
public class PhotoBean implements Serializable {

 
	public PhotoBean() {
		 
	}

	private String ALBUMNAME="";
	private int CLASSALBUMID=0;
	private String CREATETIME="";
	/**
	 * PHOTOCOUNT is stored on its own and is not derived from the size of the CLASSALBUMPHOTO
	 * list, so the two can differ.
	 */
	private int PHOTOCOUNT=0;
	/**
	 * This list has no initializer, so it stays null until setCLASSALBUMPHOTO is called, unlike
	 * the other fields, which default to empty or 0.
	 */
	private List<PhotoAlbum> CLASSALBUMPHOTO;

	public String getALBUMNAME() {
		return ALBUMNAME;
	}

	public void setALBUMNAME(String aLBUMNAME) {
		ALBUMNAME = aLBUMNAME;
	}

	public int getCLASSALBUMID() {
		return CLASSALBUMID;
	}

	public void setCLASSALBUMID(int cLASSALBUMID) {
		CLASSALBUMID = cLASSALBUMID;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public List<PhotoAlbum> getCLASSALBUMPHOTO() {
		return CLASSALBUMPHOTO;
	}

	public void setCLASSALBUMPHOTO(List<PhotoAlbum> cLASSALBUMPHOTO) {
		CLASSALBUMPHOTO = cLASSALBUMPHOTO;
	}

	public int getPHOTOCOUNT() {
		return PHOTOCOUNT;
	}

	public void setPHOTOCOUNT(int pHOTOCOUNT) {
		PHOTOCOUNT = pHOTOCOUNT;
	}

	


}
