/*
 * Event object with two forms: a bare commit signal, or a carrier for a list of exercises sent
 * back uncommitted.
 */
package com.garnovo.parent.operation_module.event;

import com.garnovo.parent.operation_module.bean.ExamDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * 返回答题或批改变事件
 */

public class AnswerExerciseBackEvent implements Serializable{

    private boolean isCommitted;
    private List<ExamDetailBean.Exercise> listExercise;

    /**
     * The no-argument form marks the event as committed and leaves listExercise null.
     */
    public AnswerExerciseBackEvent() {
        isCommitted = true;
    }

    /**
     * This form marks the event as uncommitted and keeps the given list reference.
     */
    public AnswerExerciseBackEvent(List<ExamDetailBean.Exercise> listExercise) {
        isCommitted = false;
        this.listExercise = listExercise;
    }


    public boolean isCommitted() {
        return isCommitted;
    }

    public List<ExamDetailBean.Exercise> getListExercise() {
        return listExercise;
    }
}
