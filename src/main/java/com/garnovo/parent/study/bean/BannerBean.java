/*
 * Holds one banner record as six plain properties with getters and setters; nothing is validated
 * or derived.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable across builds as long as the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Reference fields start as null and int fields at 0 until a setter runs.
	 */
	private String BANNERHTMLURL;
	private int BANNERID;
	private String BANNERNAME;
	private String BANNERTYPE;
	private String BANNERURL;
	private int SORTNO;

	public String getBANNERHTMLURL() {
		return BANNERHTMLURL;
	}

	public void setBANNERHTMLURL(String bANNERHTMLURL) {
		BANNERHTMLURL = bANNERHTMLURL;
	}

	public int getBANNERID() {
		return BANNERID;
	}

	public void setBANNERID(int bANNERID) {
		BANNERID = bANNERID;
	}

	public String getBANNERNAME() {
		return BANNERNAME;
	}

	public void setBANNERNAME(String bANNERNAME) {
		BANNERNAME = bANNERNAME;
	}

	public String getBANNERTYPE() {
		return BANNERTYPE;
	}

	public void setBANNERTYPE(String bANNERTYPE) {
		BANNERTYPE = bANNERTYPE;
	}

	public String getBANNERURL() {
		return BANNERURL;
	}

	public void setBANNERURL(String bANNERURL) {
		BANNERURL = bANNERURL;
	}

	public int getSORTNO() {
		return SORTNO;
	}

	public void setSORTNO(int sORTNO) {
		SORTNO = sORTNO;
	}

}
