/*
 * Holds the subjects that have wrong questions, each with an ID, a name and a selection flag that
 * the app can set.
 */
package com.garnovo.parent.wrong_question.bean;

import java.util.List;

/**
 * 有错题的科目
 */
public class SubjectBean {
    private List<Situation> situation;

    public List<Situation> getSituation() {
        return situation;
    }

    public static class Situation {
        private String subjectID;
        private String subject;
        /**
         * The only field with a setter, used to mark which subject is chosen.
         */
        private boolean isSelect;

        public String getSubjectID() {
            return subjectID;
        }

        public String getSubject() {
            return subject;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
