/*
 * Holds two boolean flags, ISMESSAGE and isJustShowMSg, plus content text and a user account, each
 * read and written through plain accessors.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

public class LoginErrorBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	// <key>ISMESSAGE</key>
	private boolean ISMESSAGE;
	/**
	 * Both booleans default to false, so an unset flag reads the same as one set to false.
	 */
	private boolean isJustShowMSg;
	private String userAccount;

	public boolean isISMESSAGE()
	{
		return ISMESSAGE;
	}

	public void setISMESSAGE(boolean iSMESSAGE)
	{
		ISMESSAGE = iSMESSAGE;
	}

	/**
	 * content is declared at the end of the class but is an ordinary instance field, null until
	 * setContent runs.
	 */
	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public boolean isJustShowMSg()
	{
		return isJustShowMSg;
	}

	public void setJustShowMSg(boolean isJustShowMSg)
	{
		this.isJustShowMSg = isJustShowMSg;
	}

	public String getUserAccount()
	{
		return userAccount;
	}

	public void setUserAccount(String userAccount)
	{
		this.userAccount = userAccount;
	}

	// <key>CONTENT</key>
	private String content;

}
