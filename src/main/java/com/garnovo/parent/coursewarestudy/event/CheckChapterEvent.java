/*
 * Holds a BookInfoBean Book, ParentTag and ChildrenTag together as one mutable Serializable
 * object, each with a plain getter and setter.
 */
package com.garnovo.parent.coursewarestudy.event;

import com.garnovo.parent.coursewarestudy.bean.BookInfoBean;

import java.io.Serializable;

public class CheckChapterEvent implements Serializable {

    private BookInfoBean.Book bookBean;
    /**
     * Set independently of bookBean and childrenTag; each setter changes only its own field.
     */
    private BookInfoBean.ParentTag parentTag;
    private BookInfoBean.ChildrenTag childrenTag;

    /**
     * Stores all three references as given; none is checked for null, and nothing ensures the two
     * tags belong to the book.
     */
    public CheckChapterEvent(BookInfoBean.Book bookBean, BookInfoBean.ParentTag parentTag, BookInfoBean.ChildrenTag childrenTag) {
        this.bookBean = bookBean;
        this.parentTag = parentTag;
        this.childrenTag = childrenTag;
    }

    public BookInfoBean.Book getBookBean() {
        return bookBean;
    }

    public void setBookBean(BookInfoBean.Book bookBean) {
        this.bookBean = bookBean;
    }

    public BookInfoBean.ParentTag getParentTag() {
        return parentTag;
    }

    public void setParentTag(BookInfoBean.ParentTag parentTag) {
        this.parentTag = parentTag;
    }

    public BookInfoBean.ChildrenTag getChildrenTag() {
        return childrenTag;
    }

    public void setChildrenTag(BookInfoBean.ChildrenTag childrenTag) {
        this.childrenTag = childrenTag;
    }
}
