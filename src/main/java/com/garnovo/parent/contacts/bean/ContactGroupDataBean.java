/*
 * Serializable contact group holding group and user IDs, a name, a LinkedList of
 * ContactGroupChildDataBean members and a selection flag.
 */
package com.garnovo.parent.contacts.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ContactGroupDataBean implements Serializable{

	/**
	 * These fields are static and not final, so tea_group_id and stu_group_id are shared by every
	 * instance and are not written out when one instance is serialized.
	 */
	public static int tea_group_id = 1;
	public static int stu_group_id = 2;
	private int FK_GROUPID = -1;// 组ID
	private int FK_USERID = -1;// 对应用户ID
	private String GROUPNAME = "";// 组名称
	private List<ContactGroupChildDataBean> GROUPMEMEBERS = new LinkedList<ContactGroupChildDataBean>();
	/**
	 * Public, has no accessors and defaults to -1; nothing in this class reads it.
	 */
	public int flag = -1;
	private boolean isSelected = false;

	public int getFK_GROUPID() {
		return FK_GROUPID;
	}

	public void setFK_GROUPID(int fK_GROUPID) {
		FK_GROUPID = fK_GROUPID;
	}

	public int getFK_USERID() {
		return FK_USERID;
	}

	public void setFK_USERID(int fK_USERID) {
		FK_USERID = fK_USERID;
	}

	public String getGROUPNAME() {
		return GROUPNAME;
	}

	public void setGROUPNAME(String gROUPNAME) {
		GROUPNAME = gROUPNAME;
	}

	public List<ContactGroupChildDataBean> getGROUPMEMEBERS() {
		return GROUPMEMEBERS;
	}

	public void setGROUPMEMEBERS(
			List<ContactGroupChildDataBean> gROUPMEMEBERS) {
		GROUPMEMEBERS = gROUPMEMEBERS;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	
}
