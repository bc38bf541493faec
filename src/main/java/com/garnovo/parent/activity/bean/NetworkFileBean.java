/*
 * Describes one resource entry by ID, favorite value, type and origin, plus media name, size and
 * several URL strings, with a getter and setter per field. The upper-case String fields start as
 * empty strings and MEDIATYPE as -1, so unset values read as empty or -1 rather than null;
 * resourceTypeName is the one String left null. Setters store whatever they receive, including
 * null.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

public class NetworkFileBean implements Serializable
{
	/**
	 * resourceId, isFavorite and resourceType default to 0, with no separate marker for an unset
	 * value.
	 */
	private int resourceId;
	private int isFavorite;
	private String resourceTypeName;
	private int resourceType;
	// 0表示网盘返回的 1表示上传到云教学平台返回的
	private int comeFrom = 0;
	/**
	 * 资源名称
	 */
	private String MEDIANAME = "";
	/**
	 * 大小
	 */
	private String MEDIASIZE = "";
	/**
	 * 资源类型
	 * 
	 * 1.word 2.ppt 3.音频 4.文件夹 5.视频 6.excel 7.pdf
	 */
	private int MEDIATYPE = -1;
	/**
	 * 服务器链接
	 */
	private String MEDIAURL = "";
	/**
	 * 大图url
	 */
	private String BIGMEDIAURL = "";
	/**
	 * 小图url
	 */
	private String SMALLMEDIAURL = "";
	/**
	 * 预览url
	 */
	private String LOOKURL = "";
	/**
	 * 视频图
	 */
	private String PHOTOURL = "";

	public int getResourceId()
	{
		return resourceId;
	}

	public void setResourceId(int resourceId)
	{
		this.resourceId = resourceId;
	}

	public int getIsFavorite()
	{
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite)
	{
		this.isFavorite = isFavorite;
	}

	public String getResourceTypeName()
	{
		return resourceTypeName;
	}

	public void setResourceTypeName(String resourceTypeName)
	{
		this.resourceTypeName = resourceTypeName;
	}

	public int getResourceType()
	{
		return resourceType;
	}

	public void setResourceType(int resourceType)
	{
		this.resourceType = resourceType;
	}

	public int getComeFrom()
	{
		return comeFrom;
	}

	/**
	 * Any int is accepted; only 0 and 1 carry a documented meaning, and 0 is the default.
	 */
	public void setComeFrom(int comeFrom)
	{
		this.comeFrom = comeFrom;
	}

	public String getMEDIANAME()
	{
		return MEDIANAME;
	}

	public void setMEDIANAME(String mEDIANAME)
	{
		MEDIANAME = mEDIANAME;
	}

	public String getMEDIASIZE()
	{
		return MEDIASIZE;
	}

	public void setMEDIASIZE(String mEDIASIZE)
	{
		MEDIASIZE = mEDIASIZE;
	}

	public int getMEDIATYPE()
	{
		return MEDIATYPE;
	}

	/**
	 * Any int is stored unchanged, including codes outside the documented 1 to 7 and the -1
	 * default.
	 */
	public void setMEDIATYPE(int mEDIATYPE)
	{
		MEDIATYPE = mEDIATYPE;
	}

	public String getMEDIAURL()
	{
		return MEDIAURL;
	}

	public void setMEDIAURL(String mEDIAURL)
	{
		MEDIAURL = mEDIAURL;
	}

	public String getPHOTOURL()
	{
		return PHOTOURL;
	}

	public void setPHOTOURL(String pHOTOURL)
	{
		PHOTOURL = pHOTOURL;
	}

	public String getLOOKURL()
	{
		return LOOKURL;
	}

	public void setLOOKURL(String lOOKURL)
	{
		LOOKURL = lOOKURL;
	}

	public String getBIGMEDIAURL()
	{
		return BIGMEDIAURL;
	}

	public void setBIGMEDIAURL(String bIGMEDIAURL)
	{
		BIGMEDIAURL = bIGMEDIAURL;
	}

	public String getSMALLMEDIAURL()
	{
		return SMALLMEDIAURL;
	}

	public void setSMALLMEDIAURL(String sMALLMEDIAURL)
	{
		SMALLMEDIAURL = sMALLMEDIAURL;
	}

}
