/*
 * Mutable filter option for the homework list that can hold both a subject, as ID and name, and a
 * completion status, as code and display name. Each field has a plain getter and setter, and which
 * pair matters depends on how the caller filled it.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

/**
 * 作业筛选项：科目，或完成状态
 */
public class StuhomeworkSubjcetBean implements Serializable {
    /**
     * Left unset, this defaults to 0, as does finishStatus.
     */
    private int subjectID;
    private String subject;
    private int finishStatus;
    private String finishStatusName;

    public int getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(int subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public String getFinishStatusName() {
        return finishStatusName;
    }

    public void setFinishStatusName(String finishStatusName) {
        this.finishStatusName = finishStatusName;
    }
}
