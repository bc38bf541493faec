/*
 * Adds a JobDetailsDataBean data field to WMbean; it is null until set, and the detail is reached
 * through getData().getDetail().
 */
package com.garnovo.parent.operation_module.bean;

import com.garnovo.parent.activity.bean.WMbean;

public class JobDetailsResource extends WMbean {
    private JobDetailsDataBean data;

    public JobDetailsDataBean getData() {
        return data;
    }

    public void setData(JobDetailsDataBean data) {
        this.data = data;
    }
}
