/*
 * Serializable result payload holding a status code, a message, a student ID, a version number, a
 * blurry value, the card's path, and nested card and exam data. The accessors are plain, and every
 * object field except studentID is null until it is set.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

public class SubmitExamDataRrata implements Serializable {

    private int status;

    /**
     * Carries the per-card fields from SubmitExamDataBean; it is null unless set, so code that
     * dereferences it needs a check.
     */
    private SubmitExamDataBean cardInfo;

    private String cardPath;

    private int blurry;

    private String msg;

    /**
     * Defaults to an empty string rather than null, unlike msg and cardPath.
     */
    private String studentID ="";

    private int versionNO;

    private ExamDataBean exam;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public SubmitExamDataBean getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(SubmitExamDataBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getCardPath() {
        return cardPath;
    }

    public void setCardPath(String cardPath) {
        this.cardPath = cardPath;
    }

    public int getVersionNO() {
        return versionNO;
    }

    public void setVersionNO(int versionNO) {
        this.versionNO = versionNO;
    }

    public int getBlurry() {
        return blurry;
    }

    public void setBlurry(int blurry) {
        this.blurry = blurry;
    }

    public ExamDataBean getExam() {
        return exam;
    }

    public void setExam(ExamDataBean exam) {
        this.exam = exam;
    }
}
