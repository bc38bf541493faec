/*
 * One resource in an assignment, with its identifiers, resource type, title, thumbnail, link and
 * completion status; only status and amendText can be changed after creation.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

/**
 * 作业中的一项资源
 */
public class JobDetailsListBean implements Serializable {
    private String assignmentItemID;
    private String contentID;
    private String examID;
    private int resourceType;
    private String title;
    private String thumb;
    /**
     * Typed as Object because its JSON shape differs by resource, so callers must check the
     * runtime type before casting it.
     */
    private Object url;// 图片为地址数组，其他为地址
    private int status;// 0 未完成
    /**
     * Starts as an empty string, so getAmendText does not return null on a fresh instance.
     */
    private String amendText = "";// 是否需要答题的标签

    public String getAssignmentItemID() {
        return assignmentItemID;
    }

    public String getContentID() {
        return contentID;
    }

    public String getExamID() {
        return examID;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public Object getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAmendText() {
        return amendText;
    }

    public void setAmendText(String amendText) {
        this.amendText = amendText;
    }
}
