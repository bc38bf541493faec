/*
 * Holds a public response list of contacts plus code and msg; the response list starts out null.
 */
package com.garnovo.parent.contacts.bean;

import java.util.List;

public class ContactGroupData_Stu {
	public List<ContactGroupChildDataBean> response;
	public int code;
	public String msg;

}
