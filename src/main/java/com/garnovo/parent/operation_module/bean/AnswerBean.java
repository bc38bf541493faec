/*
 * Holds one answer: text, two lists of picture strings, a video address and a related string, an
 * id and a written-image string, each with a plain getter and setter. It can be written with Java
 * serialization as long as the lists set on it are serializable.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerBean implements Serializable {
    /**
     * Every field starts as an empty string or an empty ArrayList, so getters return non-null
     * values until a setter stores null.
     */
    private String text = "";
    private List<String> picUrl = new ArrayList<>();
    private List<String> picL = new ArrayList<>();
    private String vdeoURL = "";
    private String vdeoImte = "";
    private String id = "";
    private String writeImage = "";

    public String getVdeoImte() {
        return vdeoImte;
    }

    public void setVdeoImte(String vdeoImte) {
        this.vdeoImte = vdeoImte;
    }

    public List<String> getPicL() {
        return picL;
    }

    public void setPicL(List<String> picL) {
        this.picL = picL;
    }

    public String getWriteImage() {
        return writeImage;
    }

    public void setWriteImage(String writeImage) {
        this.writeImage = writeImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this bean.
     */
    public List<String> getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public String getVdeoURL() {
        return vdeoURL;
    }

    public void setVdeoURL(String vdeoURL) {
        this.vdeoURL = vdeoURL;
    }
}
