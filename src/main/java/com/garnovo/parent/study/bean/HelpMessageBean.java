/*
 * Holds one message as text content, a creation date string and an int FEEDTYPE, with plain
 * accessors.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;

public class HelpMessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Strings start empty, not null, and FEEDTYPE starts at 0.
	 */
	private String CONTENT = "";
	private String CREATEDATE = "";
	private int FEEDTYPE;

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getCREATEDATE() {
		return CREATEDATE;
	}

	public void setCREATEDATE(String cREATEDATE) {
		CREATEDATE = cREATEDATE;
	}

	public int getFEEDTYPE() {
		return FEEDTYPE;
	}

	public void setFEEDTYPE(int fEEDTYPE) {
		FEEDTYPE = fEEDTYPE;
	}

}
