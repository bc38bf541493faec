/*
 * Read-only column label with an int ID and a NAME; only checked is writable, and it stays false
 * until setChecked runs.
 */
package com.garnovo.parent.education_dynamics.bean;

import java.io.Serializable;

/**
 * 教育动态的栏目标签，checked为是否选中
 */
public class EducationListLabelBean implements Serializable {

    private int ID;
    private String NAME;
    private boolean checked;

    public int getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
