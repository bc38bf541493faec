/*
 * Extends WMbean with a data field of type IamgeDetailData, null until setData stores one.
 */
package com.garnovo.parent.coursewarestudy.bean;

import com.garnovo.parent.activity.bean.WMbean;

public class IamgeDetailDataBean extends WMbean {

    private IamgeDetailData data;

    public IamgeDetailData getData() {
        return data;
    }

    public void setData(IamgeDetailData data) {
        this.data = data;
    }
}
