/*
 * Scanned student's uid and number, plus aeid, which is the only field with a setter and so the
 * only value callers can update after creation.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

/**
 * 被扫同学信息
 */
public class StudentInfoOfScanAnswerBean implements Serializable {
    private String uid;
    private String number;// 考勤号
    private String aeid;// 成绩上传后返回的唯一标识

    public String getUid() {
        return uid;
    }

    public String getNumber() {
        return number;
    }

    public String getAeid() {
        return aeid;
    }

    public void setAeid(String aeid) {
        this.aeid = aeid;
    }
}
