/*
 * Holds one contact group as its id, name and member list, with plain accessors.
 */
package com.garnovo.parent.study.bean;

import com.garnovo.parent.contacts.bean.ContactGroupChildDataBean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 通讯录分组
 *
 */
public class ContactsParentBean implements Serializable {

    /**
     * Starts at -1 rather than 0, so a group whose id was never set can be told apart from id 0.
     */
    private int GROUPID = -1;
    /**
     * Starts as an empty LinkedList. setGROUPMEMEBERS stores the caller's list as given, including
     * null.
     */
    private List<ContactGroupChildDataBean> GROUPMEMEBERS = new LinkedList<>();
    private String GROUPNAME = "";

    public int getGROUPID() {
        return GROUPID;
    }

    public void setGROUPID(int GROUPID) {
        this.GROUPID = GROUPID;
    }

    public List<ContactGroupChildDataBean> getGROUPMEMEBERS() {
        return GROUPMEMEBERS;
    }

    public void setGROUPMEMEBERS(
            List<ContactGroupChildDataBean> GROUPMEMEBERS) {
        this.GROUPMEMEBERS = GROUPMEMEBERS;
    }

    public String getGROUPNAME() {
        return GROUPNAME;
    }

    public void setGROUPNAME(String GROUPNAME) {
        this.GROUPNAME = GROUPNAME;
    }

}
