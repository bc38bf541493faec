/*
 * Read-only assignment detail: subject, description, start and due times as long values, and the
 * list of JobDetailsListBean items that make up the assignment.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 作业详情
 */
public class JobDetailsBean implements Serializable {
    private String subject;
    private String description;
    private long start;// 发布时间
    private long date;// 要求完成时间
    private List<JobDetailsListBean> items;

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public long getStart() {
        return start;
    }

    public long getDate() {
        return date;
    }

    public List<JobDetailsListBean> getItems() {
        return items;
    }
}
