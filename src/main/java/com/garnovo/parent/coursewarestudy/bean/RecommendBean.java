/*
 * Extends WMbean with a data field holding a RecommendDataBean, null until setData is called.
 */
package com.garnovo.parent.coursewarestudy.bean;

import com.garnovo.parent.activity.bean.WMbean;

public class RecommendBean extends WMbean {
    private RecommendDataBean data;

    public RecommendDataBean getData() {
        return data;
    }

    public void setData(RecommendDataBean data) {
        this.data = data;
    }
}
