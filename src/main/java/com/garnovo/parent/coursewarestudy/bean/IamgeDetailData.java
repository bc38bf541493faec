/*
 * Holds one ImageDetai under detail, null until setDetail is called.
 */
package com.garnovo.parent.coursewarestudy.bean;

public class IamgeDetailData {
    private ImageDetai detail;

    public ImageDetai getDetail() {
        return detail;
    }

    public void setDetail(ImageDetai detail) {
        this.detail = detail;
    }
}
