/*
 * Adds a list of contact groups, in the public field response, to HttpBean.
 */
package com.garnovo.parent.study.bean;

import com.garnovo.parent.utils.http.HttpBean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录数据类
 *
 */
public class ContactData extends HttpBean implements Serializable {

    public List<ContactsParentBean> response; //通讯录数据

}
