/*
 * Holds a single MyCommentData under data and declares no superclass.
 */
package com.garnovo.parent.coursewarestudy.bean;

public class MyComment {
    private MyCommentData data;

    public MyCommentData getData() {
        return data;
    }

    public void setData(MyCommentData data) {
        this.data = data;
    }
}
