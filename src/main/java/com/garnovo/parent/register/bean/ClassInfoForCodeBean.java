/*
 * Serializable holder of an organization name, a class id and a class name; every field starts as
 * an empty string, so each getter returns "" rather than null until its setter runs.
 */
package com.garnovo.parent.register.bean;

import java.io.Serializable;

public class ClassInfoForCodeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ORGANIZATIONNAME ="";
	private String FK_CLASSID = "";
	private String CLASSNAME = "";
	
	public String getORGANIZATIONNAME() {
		return ORGANIZATIONNAME;
	}
	public void setORGANIZATIONNAME(String oRGANIZATIONNAME) {
		ORGANIZATIONNAME = oRGANIZATIONNAME;
	}
	public String getFK_CLASSID() {
		return FK_CLASSID;
	}
	public void setFK_CLASSID(String fK_CLASSID) {
		FK_CLASSID = fK_CLASSID;
	}
	public String getCLASSNAME() {
		return CLASSNAME;
	}
	public void setCLASSNAME(String cLASSNAME) {
		CLASSNAME = cLASSNAME;
	}

}
