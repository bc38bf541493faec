/*
 * Holds one teacher's grade, class and role assignment as a serializable value object with plain
 * getters and setters. The id fields and the role code start at -1 rather than Java's default 0,
 * and the name fields start as empty strings. A value therefore reads -1 or "" until its setter is
 * called, and the setters store whatever they are given without checks.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * 老师班级和角色信息
 * 
 * @encoding UTF-8
 */
public class TeacherClassRoleInfo implements Serializable{

    private int FK_USERID = -1;
    private int FK_GRADEID = -1;
    private String GRADENAME = "";
    private int FK_CLASSID = -1;
    private String CLASSNAME = "";
    private String ROLENAME = "";
    /**
     * Kept as an int next to the display text in ROLENAME. Nothing here ties the two values
     * together.
     */
    private int ROLECODE = -1;

    public int getFK_USERID() {
        return FK_USERID;
    }

    public void setFK_USERID(int fK_USERID) {
        FK_USERID = fK_USERID;
    }

    public int getFK_GRADEID() {
        return FK_GRADEID;
    }

    public void setFK_GRADEID(int fK_GRADEID) {
        FK_GRADEID = fK_GRADEID;
    }

    public String getGRADENAME() {
        return GRADENAME;
    }

    public void setGRADENAME(String gRADENAME) {
        GRADENAME = gRADENAME;
    }

    public int getFK_CLASSID() {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(int fK_CLASSID) {
        FK_CLASSID = fK_CLASSID;
    }

    public String getCLASSNAME() {
        return CLASSNAME;
    }

    public void setCLASSNAME(String cLASSNAME) {
        CLASSNAME = cLASSNAME;
    }

    public String getROLENAME() {
        return ROLENAME;
    }

    public void setROLENAME(String rOLENAME) {
        ROLENAME = rOLENAME;
    }

    public int getROLECODE() {
        return ROLECODE;
    }

    public void setROLECODE(int rOLECODE) {
        ROLECODE = rOLECODE;
    }
    
    
    
    
}
