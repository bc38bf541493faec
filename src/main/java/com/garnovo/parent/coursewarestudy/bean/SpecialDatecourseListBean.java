/*
 * One chapter: its title and the SpecialWeikeBean entries under it, both read-only.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.util.List;

/**
 * 专题的一个章节及其微课
 */
public class SpecialDatecourseListBean {
    private String title;
    private List<SpecialWeikeBean> weike;

    public String getTitle() {
        return title;
    }

    public List<SpecialWeikeBean> getWeike() {
        return weike;
    }
}
