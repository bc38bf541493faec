/*
 * Extends WMbean with a data field holding a VideoDetailData, null until setData is called.
 */
package com.garnovo.parent.coursewarestudy.bean;

import com.garnovo.parent.activity.bean.WMbean;

public class VideoDetaiDataBean extends WMbean {
    private VideoDetailData data;

    public VideoDetailData getData() {
        return data;
    }

    public void setData(VideoDetailData data) {
        this.data = data;
    }
}
