/*
 * Read-only record of one child linked to a parent on the resource server. Note that outsideuid is
 * an int, while id and classId are strings.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * 资源服务器上家长下面的孩子信息，outsideuid为本系统中的学生ID
 */
public class WMStudentInfoOfParentBean implements Serializable {

    private String id;
    private String classId;
    private String name;
    private int outsideuid;

    public String getId() {
        return id;
    }

    public String getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public int getOutsideuid() {
        return outsideuid;
    }
}
