/*
 * Read-only summary of one homework entry in a list: id, title, subject, a start time as a long
 * and an integer completion status, with no setters.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

/**
 * 作业列表中的一条作业
 */
public class StuhomeworkBean implements Serializable {
    private String id;
    private String title;
    private String subject;
    private long start;
    private int status;// 0 未完成

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public long getStart() {
        return start;
    }

    public int getStatus() {
        return status;
    }
}
