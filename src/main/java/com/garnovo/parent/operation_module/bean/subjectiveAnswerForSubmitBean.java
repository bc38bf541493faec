/*
 * Submit-side counterpart of the display answer bean, built field by field before submission; it
 * has setters but no getters, so code can fill it but cannot read it back.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提交用的小题作答，图片带顺序
 */
public class subjectiveAnswerForSubmitBean implements Serializable {
    private String id;
    private String text;
    private String vdeoURL;
    private String writeImage;
    private List<PicInfo> picUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVdeoURL(String vdeoURL) {
        this.vdeoURL = vdeoURL;
    }

    public void setWriteImage(String writeImage) {
        this.writeImage = writeImage;
    }

    public void setPicUrl(List<PicInfo> picUrl) {
        this.picUrl = picUrl;
    }

    public static class PicInfo implements Serializable {
        /**
         * Gives each image an explicit position in the answer, which the display PicInfo does not
         * carry.
         */
        private int order;
        private String url;

        public void setOrder(int order) {
            this.order = order;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
