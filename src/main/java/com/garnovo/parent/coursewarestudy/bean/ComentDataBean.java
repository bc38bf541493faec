/*
 * Wraps a single CommentListDataLsitBean as the data payload of a WMbean; data stays null until
 * setData is called.
 */
package com.garnovo.parent.coursewarestudy.bean;

import com.garnovo.parent.activity.bean.WMbean;

public class ComentDataBean extends WMbean {
    private CommentListDataLsitBean data;

    public CommentListDataLsitBean getData() {
        return data;
    }

    public void setData(CommentListDataLsitBean data) {
        this.data = data;
    }
}
