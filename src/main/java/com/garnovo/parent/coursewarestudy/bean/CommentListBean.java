/*
 * Extends WMbean with one data field holding a CommentListDataBean, read and replaced through
 * getData and setData.
 */
package com.garnovo.parent.coursewarestudy.bean;

import com.garnovo.parent.activity.bean.WMbean;

public class CommentListBean extends WMbean {
    private CommentListDataBean data;

    public CommentListDataBean getData() {
        return data;
    }

    public void setData(CommentListDataBean data) {
        this.data = data;
    }

}
