/*
 * One answer option with a read-only id and a checked flag; the flag starts false and is the only
 * field with a setter.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

/**
 * 选择题的一个选项
 */
public class AnswerExercisePoints implements Serializable {
    private String id;
    private boolean checked = false;

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
