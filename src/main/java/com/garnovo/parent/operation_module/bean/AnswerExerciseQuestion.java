/*
 * One sub-question with its id, a subjective answer id and its options. The options start as an
 * empty list, and whether starts false until setWhether marks the sub-question as answered.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题的小题（填空题的一个空、选择题的选项组）
 */
public class AnswerExerciseQuestion implements Serializable {
    private String id;
    private String answerSubjectiveID;
    private List<AnswerExercisePoints> options = new ArrayList<>();
    private boolean whether = false;// 是否已作答

    public String getId() {
        return id;
    }

    public String getAnswerSubjectiveID() {
        return answerSubjectiveID;
    }

    public List<AnswerExercisePoints> getOptions() {
        return options;
    }

    public boolean isWhether() {
        return whether;
    }

    public void setWhether(boolean whether) {
        this.whether = whether;
    }
}
