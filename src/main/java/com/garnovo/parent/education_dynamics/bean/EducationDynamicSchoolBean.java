/*
 * Read-only region record: a name and its schools, each School giving an org id and a name. School
 * is Serializable, so SchoolInfoActivity can receive it through an intent.
 */
package com.garnovo.parent.education_dynamics.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 入学信息：区域及区域下的学校
 */
public class EducationDynamicSchoolBean implements Serializable {

    private String NAME;
    private List<School> SCHOOL;

    public String getNAME() {
        return NAME;
    }

    public List<School> getSCHOOL() {
        return SCHOOL;
    }

    public static class School implements Serializable {

        private int ORGID;
        private String ORGNAME;

        public int getORGID() {
            return ORGID;
        }

        public String getORGNAME() {
            return ORGNAME;
        }
    }
}
