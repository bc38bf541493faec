/*
 * Read-only detail for a video or audio resource, with a single url string and a thumbnail.
 * isFavorite is the only writable field, so the favorite state can change after loading.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.util.List;

/**
 * 视频、音频资源详情
 */
public class VideoDetai {
    private String title;
    private String url;
    private String thumb;
    private String author;
    private String authorSchool;
    private String intro;
    /**
     * An int flag, matching the int used in ModifyResourceStatusEvent and ResourceIntroBean.
     */
    private int isFavorite;
    private List<DetaiTag> tags;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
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

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public List<DetaiTag> getTags() {
        return tags;
    }
}
