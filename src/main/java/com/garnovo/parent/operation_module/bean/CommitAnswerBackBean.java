/*
 * Carries one string, aeid, through a getter and setter; it starts as null.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

public class CommitAnswerBackBean implements Serializable{
    private String aeid;

    public String getAeid() {
        return aeid;
    }

    public void setAeid(String aeid) {
        this.aeid = aeid;
    }
}
