/*
 * Event for a finished handwriting upload, carrying the page it came from, the exercise item it
 * belongs to and the picture path; type holds its digit codes as strings, so compare it with
 * string equality.
 */
package com.garnovo.parent.operation_module.event;

/**
 * 手写作答图片上传成功
 */
public class DrawAnswerSucceedEvent {

    private String type;// 1 答题页，2 作答选项页
    private String id;// 题目 exerciseItemID
    private String picPath;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
