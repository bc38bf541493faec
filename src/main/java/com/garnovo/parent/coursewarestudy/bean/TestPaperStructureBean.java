/*
 * Paper structure read as exam, then exercises, each exercise with an id and a question type.
 * ExamType, unlike the other nested types, has setters for type, name and question list. Code can
 * therefore fill it after parsing, grouping QuestionNumber entries by type.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.util.List;

/**
 * 试卷及其试题；ExamType 为界面上按题型的分组
 */
public class TestPaperStructureBean {
    private Exam exam;

    public Exam getExam() {
        return exam;
    }

    public static class Exam {
        private List<QuestionNumber> exercises;

        public List<QuestionNumber> getExercises() {
            return exercises;
        }
    }

    public static class QuestionNumber {
        private int id;
        private int type;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }
    }

    public static class ExamType {
        private int type;
        private String name;
        /**
         * Holds the list object it is given; the setter makes no copy.
         */
        private List<QuestionNumber> listQuests;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<QuestionNumber> getListQuests() {
            return listQuests;
        }

        public void setListQuests(List<QuestionNumber> listQuests) {
            this.listQuests = listQuests;
        }
    }
}
