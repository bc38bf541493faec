/*
 * Extends WMbean with a data field holding a SpecialDateBean, null until setData is called.
 */
package com.garnovo.parent.coursewarestudy.bean;

import com.garnovo.parent.activity.bean.WMbean;

public class SpecialBean extends WMbean {
    private SpecialDateBean data;

    public SpecialDateBean getData() {
        return data;
    }

    public void setData(SpecialDateBean data) {
        this.data = data;
    }
}
