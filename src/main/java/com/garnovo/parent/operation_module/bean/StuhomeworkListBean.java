/*
 * Serializable holder for one page of student homework results: a total count, a list of subject
 * entries and a list of homework items, with both lists starting empty rather than null.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StuhomeworkListBean implements Serializable {
    /**
     * Starts at zero; nothing in this class keeps it equal to list.size().
     */
    private int total = 0;
    private List<StuhomeworkSubjcetBean> subject = new ArrayList<>();
    private List<StuhomeworkBean> list = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<StuhomeworkSubjcetBean> getSubject() {
        return subject;
    }

    public void setSubject(List<StuhomeworkSubjcetBean> subject) {
        this.subject = subject;
    }

    public List<StuhomeworkBean> getList() {
        return list;
    }

    public void setList(List<StuhomeworkBean> list) {
        this.list = list;
    }
}
