/*
 * Holds one teacher's profile as a serializable value object, with a plain getter and setter for
 * each field. Nothing is computed or validated, so each setter stores its argument unchanged and
 * the matching getter returns it as is. String fields start as empty strings and numeric fields as
 * zero, so a new instance reads "" or 0 rather than null until it is filled. Setters accept null,
 * however, so after setX(null) the getter returns null despite the empty default.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * 老师个人资料实体类
 * 
 * @encoding UTF-8
 */
public class TeacherBean implements Serializable{
	
	/**
	 * Fixed at 1L so that serialized instances still deserialize after compatible field changes.
	 * Changing the value makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int FK_USERID = 0; //用户ID
	private String ACCOUNTNAME = "";//用户姓名
	private String PHOTOURL = "";//头像
	/**
	 * Stored as a double that starts at 0.00. The setter accepts any double, including negatives,
	 * and applies no rounding.
	 */
	private double INTEGRATION = 0.00;// 成长值
	private String NAME = ""; //用户实名
	private String CODE = "";//用户CODE
	/**
	 * Kept as a plain string field and passed through by its getter and setter unchanged.
	 */
	private String PASSWROD = "";//密码
	private String ACCOUNT = "";//账号
	private String PHONE = "";//电话号码
	/**
	 * An int that defaults to 0. No code here gives any meaning to particular values.
	 */
	private int GENDER = 0;//性别
	/**
	 * Kept as a string with no date parsing or format check, so any text is accepted.
	 */
	private String BIRTHDAY = "";//生日
	private String ADDRESS = "";//地址
	private String GRADUATIONSCHOOL = "";//毕业学校
	private String RECORDSCHOOLING = "";//学历
	private String THETITLE = "";//职称
	/**
	 * Held as a String rather than a number, so no arithmetic or range check is applied.
	 */
	private String OFSCHOOLAGE ="";//教龄
	/**
	 * There is no initializer, so Java's default of 0 applies, the same as for ORGANIZATIONID
	 * below.
	 */
	private int ORGANIZATIONTYPE;// 机构类别
	private int ORGANIZATIONID;//机构ID
	private String ORGANIZATIONNAME = "";// 机构名称
	/**
	 * Defaults to an empty string like the other text fields. Its setter assigns through this
	 * because the parameter has the same name as the field.
	 */
	private String USERSIG = "";

	public String getUSERSIG() {
		return USERSIG;
	}

	public void setUSERSIG(String USERSIG) {
		this.USERSIG = USERSIG;
	}

	public int getORGANIZATIONID() {
		return ORGANIZATIONID;
	}

	public void setORGANIZATIONID(int oRGANIZATIONID) {
		ORGANIZATIONID = oRGANIZATIONID;
	}

	public String getACCOUNT() {
		return ACCOUNT;
	}

	public String getORGANIZATIONNAME() {
		return ORGANIZATIONNAME;
	}

	public void setORGANIZATIONNAME(String oRGANIZATIONNAME) {
		ORGANIZATIONNAME = oRGANIZATIONNAME;
	}

	public void setACCOUNT(String aCCOUNT) {
		ACCOUNT = aCCOUNT;
	}

	public int getFK_USERID() {
		return FK_USERID;
	}
	public void setFK_USERID(int fK_USERID) {
		FK_USERID = fK_USERID;
	}
	public String getACCOUNTNAME() {
		return ACCOUNTNAME;
	}
	public void setACCOUNTNAME(String aCCOUNTNAME) {
		ACCOUNTNAME = aCCOUNTNAME;
	}
	public String getPHOTOURL() {
		return PHOTOURL;
	}
	public void setPHOTOURL(String pHOTOURL) {
		PHOTOURL = pHOTOURL;
	}
	public double getINTEGRATION() {
		return INTEGRATION;
	}
	public void setINTEGRATION(double iNTEGRATION) {
		INTEGRATION = iNTEGRATION;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getCODE() {
		return CODE;
	}
	public void setCODE(String cODE) {
		CODE = cODE;
	}
	public String getPASSWROD() {
		return PASSWROD;
	}
	public void setPASSWROD(String pASSWROD) {
		PASSWROD = pASSWROD;
	}
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	public int getGENDER() {
		return GENDER;
	}
	public void setGENDER(int gENDER) {
		GENDER = gENDER;
	}
	public String getBIRTHDAY() {
		return BIRTHDAY;
	}
	public void setBIRTHDAY(String bIRTHDAY) {
		BIRTHDAY = bIRTHDAY;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getGRADUATIONSCHOOL() {
		return GRADUATIONSCHOOL;
	}
	public void setGRADUATIONSCHOOL(String gRADUATIONSCHOOL) {
		GRADUATIONSCHOOL = gRADUATIONSCHOOL;
	}
	public String getRECORDSCHOOLING() {
		return RECORDSCHOOLING;
	}
	public void setRECORDSCHOOLING(String rECORDSCHOOLING) {
		RECORDSCHOOLING = rECORDSCHOOLING;
	}
	public String getTHETITLE() {
		return THETITLE;
	}
	public void setTHETITLE(String tHETITLE) {
		THETITLE = tHETITLE;
	}
	public String getOFSCHOOLAGE() {
		return OFSCHOOLAGE;
	}
	public void setOFSCHOOLAGE(String oFSCHOOLAGE) {
		OFSCHOOLAGE = oFSCHOOLAGE;
	}

	public int getORGANIZATIONTYPE() {
		return ORGANIZATIONTYPE;
	}

	public void setORGANIZATIONTYPE(int oRGANIZATIONTYPE) {
		ORGANIZATIONTYPE = oRGANIZATIONTYPE;
	}

}
