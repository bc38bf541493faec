/*
 * Holds exam detail content as nested read-only objects: one Detail with a list of Topics, each
 * carrying its Exercises. Each exercise has an id, its full score and the achieved score, both
 * scores kept as strings. Only Exercise is Serializable, so it alone can travel in an Intent
 * extra.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码答题-试卷详情内容：按大题(topic)分组的试题及得分
 */
public class AnswerExamDetailsBean {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private List<Topic> topic;

        public List<Topic> getTopic() {
            return topic;
        }
    }

    public static class Topic {
        private List<Exercise> exercises;

        public List<Exercise> getExercises() {
            return exercises;
        }
    }

    public static class Exercise implements Serializable {
        private int id;
        private String exerciseScore;// 试题总分
        private String score;// 得分

        public int getId() {
            return id;
        }

        public String getExerciseScore() {
            return exerciseScore;
        }

        public String getScore() {
            return score;
        }
    }
}
