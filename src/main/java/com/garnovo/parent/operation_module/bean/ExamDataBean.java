/*
 * Holds the answers read from an answer sheet: an exam id and a list of exercises, each with its
 * own type and items. Each item has its own id, its own type and the list of options recognised as
 * chosen. Every field is read through getters only, and every level is Serializable, so the whole
 * tree can be passed between screens.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 答题卡识别出的作答，与提交接口 data[exam] 同结构
 */
public class ExamDataBean implements Serializable {
    private String examID;
    private List<Exercise> exercises;

    public String getExamID() {
        return examID;
    }

    public List<Exercise> getExercises() {
        return exercises;
    }

    public static class Exercise implements Serializable {
        private String exerciseID;
        private int type;
        private List<Item> items;

        public String getExerciseID() {
            return exerciseID;
        }

        public int getType() {
            return type;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item implements Serializable {
        private String exerciseItemID;
        private int type;
        private List<String> option;// 识别出的所选选项

        public String getExerciseItemID() {
            return exerciseItemID;
        }

        public int getType() {
            return type;
        }

        public List<String> getOption() {
            return option;
        }
    }
}
