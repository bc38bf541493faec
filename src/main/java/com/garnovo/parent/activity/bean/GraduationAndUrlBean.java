package com.garnovo.parent.activity.bean;

import java.io.Serializable;

public class GraduationAndUrlBean implements Serializable
{
	private int FK_USERID;
	private int CLASSID;
	private int GRADEID;
	private int GRADUATION;
	private int ORGANIZATIONID;
	private String WMURL;
	private int WMOPENED;
	private String WMOPENITEMS;
	// 自助学生云教学平台地址
	private String WMUPLOADURL;

	// 系统默认资源 0：不是系统默认资源 1:系统默认资源
	private int DEFAULT_RESOURCES;

	/**
	 * @return the DEFAULT_RESOURCES
	 */
	public int getDEFAULT_RESOURCES()
	{
		return DEFAULT_RESOURCES;
	}

	/**
	 * @param DEFAULT_RESOURCES
	 *            the DEFAULT_RESOURCES to set
	 */
	public void setDEFAULT_RESOURCES(int DEFAULT_RESOURCES)
	{
		this.DEFAULT_RESOURCES = DEFAULT_RESOURCES;
	}

	/**
	 * @return the FK_USERID
	 */
	public int getFK_USERID()
	{
		return FK_USERID;
	}

	/**
	 * @param FK_USERID
	 *            the FK_USERID to set
	 */
	public void setFK_USERID(int FK_USERID)
	{
		this.FK_USERID = FK_USERID;
	}

	/**
	 * @return the CLASSID
	 */
	public int getCLASSID()
	{
		return CLASSID;
	}

	/**
	 * @param CLASSID
	 *            the CLASSID to set
	 */
	public void setCLASSID(int CLASSID)
	{
		this.CLASSID = CLASSID;
	}

	/**
	 * @return the GRADEID
	 */
	public int getGRADEID()
	{
		return GRADEID;
	}

	/**
	 * @param GRADEID
	 *            the GRADEID to set
	 */
	public void setGRADEID(int GRADEID)
	{
		this.GRADEID = GRADEID;
	}

	/**
	 * @return the GRADUATION
	 */
	public int getGRADUATION()
	{
		return GRADUATION;
	}

	/**
	 * @param GRADUATION
	 *            the GRADUATION to set
	 */
	public void setGRADUATION(int GRADUATION)
	{
		this.GRADUATION = GRADUATION;
	}

	/**
	 * @return the ORGANIZATIONID
	 */
	public int getORGANIZATIONID()
	{
		return ORGANIZATIONID;
	}

	/**
	 * @param ORGANIZATIONID
	 *            the ORGANIZATIONID to set
	 */
	public void setORGANIZATIONID(int ORGANIZATIONID)
	{
		this.ORGANIZATIONID = ORGANIZATIONID;
	}

	public String getWMURL()
	{
		return WMURL;
	}

	public void setWMURL(String wMURL)
	{
		WMURL = wMURL;
	}

	public int getWMOPENED()
	{
		return WMOPENED;
	}

	public void setWMOPENED(int wMOPENED)
	{
		WMOPENED = wMOPENED;
	}

	public String getWMOPENITEMS()
	{
		return WMOPENITEMS;
	}

	public void setWMOPENITEMS(String wMOPENITEMS)
	{
		WMOPENITEMS = wMOPENITEMS;
	}

	public String getWMUPLOADURL()
	{
		return WMUPLOADURL;
	}

	public void setWMUPLOADURL(String wMUPLOADURL)
	{
		WMUPLOADURL = wMUPLOADURL;
	}

}
