/*
 * Holds the recommended items list; it starts as an empty ArrayList, so getList returns null only
 * after setList(null).
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.util.ArrayList;
import java.util.List;

public class RecommendDataBean {

    private List<RecommendLisetBean> list = new ArrayList<>();

    public List<RecommendLisetBean> getList() {
        return list;
    }

    public void setList(List<RecommendLisetBean> list) {
        this.list = list;
    }
}
