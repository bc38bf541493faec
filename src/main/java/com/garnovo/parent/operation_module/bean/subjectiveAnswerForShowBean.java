/*
 * Display form of one sub-question answer: option id, text, handwriting image, video URL and a
 * list of PicInfo image URLs. Only optionId has a setter, so it can be assigned after the rest of
 * the answer has been read.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 展示用的小题作答（服务器返回的 subjectiveAnswerForSubmitBean 格式），选择题为所选 optionId
 */
public class subjectiveAnswerForShowBean implements Serializable {
    private String optionId;
    private String text;
    private String writeImage;
    private String vdeoURL;
    private List<PicInfo> picUrl;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getText() {
        return text;
    }

    public String getWriteImage() {
        return writeImage;
    }

    public String getVdeoURL() {
        return vdeoURL;
    }

    public List<PicInfo> getPicUrl() {
        return picUrl;
    }

    /**
     * Unlike the submit form's PicInfo, this carries no order field.
     */
    public static class PicInfo implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
