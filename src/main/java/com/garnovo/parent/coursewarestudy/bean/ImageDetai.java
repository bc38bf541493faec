/*
 * Read-only detail for an image resource. Unlike VideoDetai, it holds a url array with no
 * thumbnail, and it has no setter for isFavorite.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.util.List;

/**
 * 图片资源详情
 */
public class ImageDetai {
    private String title;
    /**
     * getUrl returns this array itself, so writes by callers change this object.
     */
    private String[] url;
    private String author;
    private String authorSchool;
    private String intro;
    private int isFavorite;
    private List<DetaiTag> tags;

    public String getTitle() {
        return title;
    }

    public String[] getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorSchool() {
        return authorSchool;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public List<DetaiTag> getTags() {
        return tags;
    }
}
