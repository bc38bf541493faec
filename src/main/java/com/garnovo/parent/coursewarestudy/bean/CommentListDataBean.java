/*
 * A page of comments: the total count and a list of comment entries.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.util.List;

public class CommentListDataBean {
    private int total;
    private List<CommentListDataLsitBean> list;

    public int getTotal() {
        return total;
    }

    public List<CommentListDataLsitBean> getList() {
        return list;
    }
}
