/*
 * Read-only item with an int id and a title, listed under each chapter.
 */
package com.garnovo.parent.coursewarestudy.bean;

public class SpecialWeikeBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
