/*
 * Extends WMbean and adds a WMUserInforData payload, which stays null until setData is called.
 */
package com.garnovo.parent.activity.bean;

/**
 * 个人资料实体类
 */
public class WMUserInforBean extends WMbean {

    private WMUserInforData data;

    public WMUserInforData getData() {
        return data;
    }

    public void setData(WMUserInforData data) {
        this.data = data;
    }
}
