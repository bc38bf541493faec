/*
 * Holds one user's profile as a serializable record: account, class, organization, contact and
 * schooling details, plus parent, teacher-phone and message-flag values. Every field but the
 * message flag is public, and each getter and setter reads or writes that same field, so direct
 * field access and accessor calls share one state. Setters store their argument unchanged, with no
 * checks or conversion.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

public class StudentBean implements Serializable
{
	/**
	 * Kept fixed so that serialized copies still load after compatible field changes; changing it
	 * makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1 rather than int's default 0, so getFK_USERID returns -1 until an id is
	 * assigned.
	 */
	public int FK_USERID = -1;
	public String CLASSNAME;// 班级名称
	public String ACCOUNTNAME;

	public String ORGANIZATIONID;
	public String ORGANIZATIONNAME;

	public String PHOTOURL;
	public double INTEGRATION;

	public int FK_CLASSID;// <key>FK_CLASSID</key>
	public String NAME;// <key>NAME</key>
	public String CODE;// <key>CODE</key>
	/**
	 * Transient, so Java serialization skips it: after a serialize and deserialize round trip this
	 * field is null whatever it held before.
	 */
	public transient String PASSWROD;// <key>PASSWROD</key>
	public String PHONE;// <key>PHONE</key>
	/**
	 * Defaults to 2 instead of 0 when no gender is ever set.
	 */
	public int GENDER = 2; // 性别
	public String BIRTHDAY; // 出生日期
	public String ADDRESS; // 联系地址
	public String ENROLLTIME; // 入学时间
	public String GRADUATEDSCHOOL; // 毕业院校
	// sig token
	public String USERSIG;
	// 登录账号
	public String ACCOUNT;
	// <key>GRADUATIONSCHOOL</key>
	public String GRADUATIONSCHOOL; // 毕业院校
	// <key>RECORDSCHOOLING</key>
	public String RECORDSCHOOLING; // 最高学历
	// <key>THETITLE</key>
	public String THETITLE; // 职称
	// <key>OFSCHOOLAGE</key>
	public String OFSCHOOLAGE; // 教龄

	/**
	 * Has no getter or setter, so it is reachable only through the public field and is not seen by
	 * accessor-based bean tools.
	 */
	public String class_group_owner;
	/**
	 * Starts as an empty string, so an unset value reads as "" rather than null, though
	 * setPARENTID can still store null.
	 */
	public String PARENTID = "";
	/**
	 * The only private field; its accessors use boolean naming, isHaveMsg and setHaveMsg, so bean
	 * introspection sees a property called haveMsg.
	 */
	private boolean isHaveMsg = false;

	/**
	 * Like PARENTID, both fields start as "" so unset values are never null unless a setter stores
	 * null.
	 */
	public String TEACHERPHONE = "";
	public String PARENTNAME = "";

	public int getFK_USERID()
	{
		return FK_USERID;
	}

	public String getCLASSNAME()
	{
		return CLASSNAME;
	}

	public void setCLASSNAME(String cLASSNAME)
	{
		CLASSNAME = cLASSNAME;
	}

	public void setFK_USERID(int fK_USERID)
	{
		FK_USERID = fK_USERID;
	}

	public String getACCOUNTNAME()
	{
		return ACCOUNTNAME;
	}

	public void setACCOUNTNAME(String aCCOUNTNAME)
	{
		ACCOUNTNAME = aCCOUNTNAME;
	}

	public String getORGANIZATIONID()
	{
		return ORGANIZATIONID;
	}

	public void setORGANIZATIONID(String oRGANIZATIONID)
	{
		ORGANIZATIONID = oRGANIZATIONID;
	}

	public String getORGANIZATIONNAME()
	{
		return ORGANIZATIONNAME;
	}

	public void setORGANIZATIONNAME(String oRGANIZATIONNAME)
	{
		ORGANIZATIONNAME = oRGANIZATIONNAME;
	}

	public String getPHOTOURL()
	{
		return PHOTOURL;
	}

	public void setPHOTOURL(String pHOTOURL)
	{
		PHOTOURL = pHOTOURL;
	}

	public double getINTEGRATION()
	{
		return INTEGRATION;
	}

	public void setINTEGRATION(double iNTEGRATION)
	{
		INTEGRATION = iNTEGRATION;
	}

	public int getFK_CLASSID()
	{
		return FK_CLASSID;
	}

	public void setFK_CLASSID(int fK_CLASSID)
	{
		FK_CLASSID = fK_CLASSID;
	}

	public String getNAME()
	{
		return NAME;
	}

	public void setNAME(String nAME)
	{
		NAME = nAME;
	}

	public String getCODE()
	{
		return CODE;
	}

	public void setCODE(String cODE)
	{
		CODE = cODE;
	}

	public String getPASSWROD()
	{
		return PASSWROD;
	}

	public void setPASSWROD(String pASSWROD)
	{
		PASSWROD = pASSWROD;
	}

	public String getPHONE()
	{
		return PHONE;
	}

	public void setPHONE(String pHONE)
	{
		PHONE = pHONE;
	}

	public int getGENDER()
	{
		return GENDER;
	}

	public void setGENDER(int gENDER)
	{
		GENDER = gENDER;
	}

	public String getBIRTHDAY()
	{
		return BIRTHDAY;
	}

	public void setBIRTHDAY(String bIRTHDAY)
	{
		BIRTHDAY = bIRTHDAY;
	}

	public String getADDRESS()
	{
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS)
	{
		ADDRESS = aDDRESS;
	}

	public String getENROLLTIME()
	{
		return ENROLLTIME;
	}

	public void setENROLLTIME(String eNROLLTIME)
	{
		ENROLLTIME = eNROLLTIME;
	}

	public String getGRADUATEDSCHOOL()
	{
		return GRADUATEDSCHOOL;
	}

	public void setGRADUATEDSCHOOL(String gRADUATEDSCHOOL)
	{
		GRADUATEDSCHOOL = gRADUATEDSCHOOL;
	}

	public String getUSERSIG()
	{
		return USERSIG;
	}

	public void setUSERSIG(String uSERSIG)
	{
		USERSIG = uSERSIG;
	}

	public String getACCOUNT()
	{
		return ACCOUNT;
	}

	public void setACCOUNT(String aCCOUNT)
	{
		ACCOUNT = aCCOUNT;
	}

	/**
	 * Reads GRADUATIONSCHOOL, a field distinct from GRADUATEDSCHOOL despite the matching comment;
	 * setting one never changes the other.
	 */
	public String getGRADUATIONSCHOOL()
	{
		return GRADUATIONSCHOOL;
	}

	public void setGRADUATIONSCHOOL(String gRADUATIONSCHOOL)
	{
		GRADUATIONSCHOOL = gRADUATIONSCHOOL;
	}

	public String getRECORDSCHOOLING()
	{
		return RECORDSCHOOLING;
	}

	public void setRECORDSCHOOLING(String rECORDSCHOOLING)
	{
		RECORDSCHOOLING = rECORDSCHOOLING;
	}

	public String getTHETITLE()
	{
		return THETITLE;
	}

	public void setTHETITLE(String tHETITLE)
	{
		THETITLE = tHETITLE;
	}

	public String getOFSCHOOLAGE()
	{
		return OFSCHOOLAGE;
	}

	public void setOFSCHOOLAGE(String oFSCHOOLAGE)
	{
		OFSCHOOLAGE = oFSCHOOLAGE;
	}

	public String getPARENTID()
	{
		return PARENTID;
	}

	public void setPARENTID(String pARENTID)
	{
		PARENTID = pARENTID;
	}

	public boolean isHaveMsg()
	{
		return isHaveMsg;
	}

	public void setHaveMsg(boolean isHaveMsg)
	{
		this.isHaveMsg = isHaveMsg;
	}

	public String getTEACHERPHONE()
	{
		return TEACHERPHONE;
	}

	public void setTEACHERPHONE(String tEACHERPHONE)
	{
		TEACHERPHONE = tEACHERPHONE;
	}

	public String getPARENTNAME()
	{
		return PARENTNAME;
	}

	public void setPARENTNAME(String pARENTNAME)
	{
		PARENTNAME = pARENTNAME;
	}

}
