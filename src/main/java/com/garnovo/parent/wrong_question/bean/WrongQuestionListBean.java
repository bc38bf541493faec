/*
 * Holds a list of wrong-question entries, each with an int id, text, subject id and name, and a
 * long date. Every field has only a getter, with no setter or constructor, so getList returns null
 * until something outside these methods fills the field.
 */
package com.garnovo.parent.wrong_question.bean;

import java.util.List;

public class WrongQuestionListBean {
    private List<Question> list;

    public List<Question> getList() {
        return list;
    }

    public static class Question {
        private int wrongID;
        private String text;
        private String subjectID;
        private String subjectName;
        private long date;

        public int getWrongID() {
            return wrongID;
        }

        public String getText() {
            return text;
        }

        public String getSubjectID() {
            return subjectID;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public long getDate() {
            return date;
        }
    }
}
