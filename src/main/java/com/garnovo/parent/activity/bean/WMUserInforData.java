/*
 * Read-only holder exposing only the logged-in user's string id.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * 微米登录者个人资料
 */
public class WMUserInforData implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
