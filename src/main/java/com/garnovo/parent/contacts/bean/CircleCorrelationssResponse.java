/*
 * Carries a list of ClassDynamicBean items in a single response field, extends Bean, and starts
 * with an empty list rather than null.
 */
package com.garnovo.parent.contacts.bean;

import com.garnovo.parent.activity.bean.Bean;
import com.garnovo.parent.personal_center.bean.ClassDynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 班级圈关联 返回的json object
 * 
 */
public class CircleCorrelationssResponse extends Bean {

    // 班级圈动态列表
    private List<ClassDynamicBean> response = new ArrayList<ClassDynamicBean>();

    public List<ClassDynamicBean> getResponse() {
        return response;
    }

    /**
     * Stores the given reference without copying it, so a null argument makes getResponse return
     * null instead of the empty default.
     */
    public void setResponse(List<ClassDynamicBean> response) {
        this.response = response;
    }


}
