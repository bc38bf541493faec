/*
 * Carries one string, CODEURL, through a single setter and getter, with serialVersionUID fixed at
 * 1.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

/**
 * 二维码地址
 */
public class BarCodeUrlBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 二维码图片地址
     */
    private String CODEURL;


    public String getCODEURL() {
        return CODEURL;
    }

    public void setCODEURL(String cODEURL) {
        CODEURL = cODEURL;
    }


}
