/*
 * Read-only comment record; the date is kept as a long, so formatting is left to the caller.
 */
package com.garnovo.parent.coursewarestudy.bean;

/**
 * 一条评论
 */
public class CommentListDataLsitBean {
    private int id;
    private String author;
    private String portrait;
    private String message;
    private long date;
    private int self;// 1 为自己的评论，可删除

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }

    public int getSelf() {
        return self;
    }
}
