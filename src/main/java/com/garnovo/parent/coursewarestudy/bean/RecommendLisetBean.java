/*
 * Read-only recommended resource summary; note that type is a String here, while ResourceIntroBean
 * uses an int type.
 */
package com.garnovo.parent.coursewarestudy.bean;

/**
 * 相关推荐资源
 */
public class RecommendLisetBean {
    private int id;
    private String type;
    private String title;
    private String author;
    private String thumb;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getThumb() {
        return thumb;
    }
}
