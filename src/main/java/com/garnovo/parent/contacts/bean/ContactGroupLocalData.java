/*
 * Holds a public list of contact groups that is null until assigned.
 */
package com.garnovo.parent.contacts.bean;

import java.util.List;

public class ContactGroupLocalData {
	
	public List<ContactGroupDataBean> response;

}
