/*
 * Groups menu entries into two lists, MYMODE and OTHERMODE; both start null until their setters
 * run, and the getters return the stored lists themselves.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 
 * Description:更改首页菜单模块实体类
 */
public class MainMenuManageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MainMenuBean> MYMODE;
	private List<MainMenuBean> OTHERMODE;
	
	public List<MainMenuBean> getMYMODE() {
		return MYMODE;
	}
	public void setMYMODE(List<MainMenuBean> mYMODE) {
		MYMODE = mYMODE;
	}
	public List<MainMenuBean> getOTHERMODE() {
		return OTHERMODE;
	}
	public void setOTHERMODE(List<MainMenuBean> oTHERMODE) {
		OTHERMODE = oTHERMODE;
	}
	
}
