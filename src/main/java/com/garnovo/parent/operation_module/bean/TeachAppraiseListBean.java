/*
 * Whole-class view of one exercise. The Exercise side nests QuestionItem, Question and Options
 * down to option ids, while each Situation lists one student's Item entries with scores, selected
 * option ids and a raw answer string. Item.listSubjectiveAnswer starts empty and is returned as
 * the field itself, so decoded sub-answers can be added to it after the bean is built. Every other
 * field has only a getter, and none of these types are Serializable.
 */
package com.garnovo.parent.operation_module.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一道试题全班的作答及批改情况
 */
public class TeachAppraiseListBean {
    private Exercise exercise;
    private List<Situation> situation;

    public Exercise getExercise() {
        return exercise;
    }

    public List<Situation> getSituation() {
        return situation;
    }

    /**
     * 一个学生的作答
     */
    public static class Situation {
        private String uid;
        private String uname;
        private List<Item> item;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public List<Item> getItem() {
            return item;
        }
    }

    /**
     * 一道题目的作答：optionID 为所选选项（逗号分隔），answer 为小题作答的 json 数组
     */
    public static class Item {
        private String aexid;
        private int type;
        /**
         * Scores are held as strings, so they must be parsed before any arithmetic.
         */
        private String itemScore;
        private String score;
        private String tscore;
        private String optionID;
        private String answer;
        /**
         * This class never fills the list from the answer string; getListSubjectiveAnswer returns
         * this same list so callers can append the parsed entries.
         */
        private List<subjectiveAnswerForShowBean> listSubjectiveAnswer = new ArrayList<>();

        public String getAexid() {
            return aexid;
        }

        public int getType() {
            return type;
        }

        public String getItemScore() {
            return itemScore;
        }

        public String getScore() {
            return score;
        }

        public String getTscore() {
            return tscore;
        }

        public String getOptionID() {
            return optionID;
        }

        public String getAnswer() {
            return answer;
        }

        public List<subjectiveAnswerForShowBean> getListSubjectiveAnswer() {
            return listSubjectiveAnswer;
        }
    }

    public static class Exercise {
        private List<QuestionItem> item;

        public List<QuestionItem> getItem() {
            return item;
        }
    }

    public static class QuestionItem {
        private List<Question> question;

        public List<Question> getQuestion() {
            return question;
        }
    }

    public static class Question {
        private List<Options> options;

        public List<Options> getOptions() {
            return options;
        }
    }

    public static class Options {
        private int id;

        public int getId() {
            return id;
        }
    }
}
