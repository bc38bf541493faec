/*
 * Mutable holder for a locally stored parent account: user name, password, login flag and parent
 * name. Each value is read and written through a plain getter and setter pair, with no checks.
 */
package com.garnovo.parent.activity.bean;

/**
 * 本地保存的家长登录账号（USER_ACCOUNT_STU）
 */
public class AccountBean {

	private String userName;
	private String passwd;
	private boolean login;
	private String PARENTNAME;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getPARENTNAME() {
		return PARENTNAME;
	}

	public void setPARENTNAME(String pARENTNAME) {
		PARENTNAME = pARENTNAME;
	}
}
