/*
 * Holds one VideoDetai under detail, null until setDetail stores one.
 */
package com.garnovo.parent.coursewarestudy.bean;

public class VideoDetailData {
    private VideoDetai detail;

    public VideoDetai getDetail() {
        return detail;
    }

    public void setDetail(VideoDetai detail) {
        this.detail = detail;
    }
}
