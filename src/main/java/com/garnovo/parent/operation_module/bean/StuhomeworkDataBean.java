/*
 * Adds one data field of type StuhomeworkListBean to WMbean; it stays null until setData stores a
 * value.
 */
package com.garnovo.parent.operation_module.bean;

import com.garnovo.parent.activity.bean.WMbean;

public class StuhomeworkDataBean extends WMbean{
    private StuhomeworkListBean data;

    public StuhomeworkListBean getData() {
        return data;
    }

    public void setData(StuhomeworkListBean data) {
        this.data = data;
    }
}
