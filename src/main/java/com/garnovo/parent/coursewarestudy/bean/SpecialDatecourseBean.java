/*
 * Wraps the list of chapter groups as a single read-only field.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.util.List;

/**
 * 专题课程：按章节分组
 */
public class SpecialDatecourseBean {
    private List<SpecialDatecourseListBean> list;

    public List<SpecialDatecourseListBean> getList() {
        return list;
    }
}
