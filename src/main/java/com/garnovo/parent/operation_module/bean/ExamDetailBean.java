/*
 * Plain data holders for an exam paper: an Exam wraps a list of Exercise entries, each Exercise
 * carries its id, type and a list of Answer objects, and each Answer holds either chosen option
 * strings or QuestionAnswer entries for its sub-questions. Only Answer and QuestionAnswer have
 * setters. getListAnswer, getOption and getAnswers return the field lists themselves, so callers
 * record answers by adding to those lists in place. Exercise, Answer and QuestionAnswer are
 * Serializable; the outer bean and Exam are not.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷详情；Exercise 的 listAnswer 保存本地作答，提交时组装为参数
 */
public class ExamDetailBean {
    private Exam exam;

    public Exam getExam() {
        return exam;
    }

    public static class Exam {
        /**
         * Unlike the answer lists, this has no initializer, so getExercises returns null until the
         * field is filled.
         */
        private List<Exercise> exercises;

        public List<Exercise> getExercises() {
            return exercises;
        }
    }

    public static class Exercise implements Serializable {
        private int id;
        private int type;
        /**
         * Created empty with the object and never replaced, since there is no setter; anything
         * added through getListAnswer stays on this Exercise.
         */
        private List<Answer> listAnswer = new ArrayList<>();

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public List<Answer> getListAnswer() {
            return listAnswer;
        }
    }

    /**
     * 一道题目(item)的作答：选择题为 option，主观题为各小题的 answers
     */
    public static class Answer implements Serializable {
        /**
         * The String fields start as empty strings and the lists start empty, so a newly built
         * Answer returns no nulls from its getters.
         */
        private String exerciseItemID = "";
        private int type;
        private String subjectiveHandle = "";
        private String tscore = "";
        private List<String> option = new ArrayList<>();
        private List<QuestionAnswer> answers = new ArrayList<>();

        public String getExerciseItemID() {
            return exerciseItemID;
        }

        public void setExerciseItemID(String exerciseItemID) {
            this.exerciseItemID = exerciseItemID;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSubjectiveHandle() {
            return subjectiveHandle;
        }

        public String getTscore() {
            return tscore;
        }

        public List<String> getOption() {
            return option;
        }

        public List<QuestionAnswer> getAnswers() {
            return answers;
        }
    }

    /**
     * 小题的作答，answer 为 subjectiveAnswerBean 的 json
     */
    public static class QuestionAnswer implements Serializable {
        private String subjectiveID = "";
        private String answer = "";
        private String subjectiveAppend = "";

        public String getSubjectiveID() {
            return subjectiveID;
        }

        public void setSubjectiveID(String subjectiveID) {
            this.subjectiveID = subjectiveID;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getSubjectiveAppend() {
            return subjectiveAppend;
        }
    }
}
