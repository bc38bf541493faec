/*
 * Serializable answer to a subjective question: free text, a list of picture URLs, a video URL, an
 * id and a write-image string. Every field starts empty rather than null, so a fresh instance can
 * be read without null checks.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class subjectiveAnswerBean implements Serializable {
    private String text = "";
    private List<String> picUrl = new ArrayList<>();
    private String vdeoURL = "";
    private String id = "";
    private String writeImage = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getPicUrl() {
        return picUrl;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show here. A null argument
     * replaces the empty default.
     */
    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public String getVdeoURL() {
        return vdeoURL;
    }

    public void setVdeoURL(String vdeoURL) {
        this.vdeoURL = vdeoURL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWriteImage() {
        return writeImage;
    }

    public void setWriteImage(String writeImage) {
        this.writeImage = writeImage;
    }
}
