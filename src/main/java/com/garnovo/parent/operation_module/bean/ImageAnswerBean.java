/*
 * Pairs two strings for one answer image, imageHttpURL and imageURL. Both start as "", so the
 * getters return non-null values until a setter stores null.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

public class ImageAnswerBean implements Serializable{
    private String imageHttpURL = "";
    private String imageURL = "";

    public String getImageHttpURL() {
        return imageHttpURL;
    }

    public void setImageHttpURL(String imageHttpURL) {
        this.imageHttpURL = imageHttpURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
