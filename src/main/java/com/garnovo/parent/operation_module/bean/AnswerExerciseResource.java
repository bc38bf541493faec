/*
 * Adds an AnswerExerciseDataBean field to WMbean; data stays null until setData is called, so
 * readers must check it before use.
 */
package com.garnovo.parent.operation_module.bean;

import com.garnovo.parent.activity.bean.WMbean;

public class AnswerExerciseResource extends WMbean{
    private AnswerExerciseDataBean data;

    public AnswerExerciseDataBean getData() {
        return data;
    }

    public void setData(AnswerExerciseDataBean data) {
        this.data = data;
    }
}
