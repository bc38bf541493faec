/*
 * Models one wrong question's detail: its ID, the next wrong question's ID, a reviewed flag, the
 * self-analysis and the question content. The analysis holds a note and a list of cause options.
 * The content groups questions into items. myAnswer is typed Object because it can hold either an
 * array of chosen option IDs or an answer JSON. Each item also carries a list of answers prepared
 * for display.
 */
package com.garnovo.parent.wrong_question.bean;

import com.garnovo.parent.operation_module.bean.subjectiveAnswerForShowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题详情：试题、学生作答和自我分析
 */
public class WrongQuestionDetailBean {
    private int wrongID;
    private String nextWrongID;// 下一道错题，没有时为空
    private int reviewed;// 1 已做自我分析
    private Analysis analysis;
    private Detail detail;

    public int getWrongID() {
        return wrongID;
    }

    public String getNextWrongID() {
        return nextWrongID;
    }

    public int getReviewed() {
        return reviewed;
    }

    public Analysis getAnalysis() {
        return analysis;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Analysis {
        private String note;
        /**
         * Cause options for the self-analysis, as WrongTypeBean entries.
         */
        private List<WrongTypeBean> options;

        public String getNote() {
            return note;
        }

        public List<WrongTypeBean> getOptions() {
            return options;
        }
    }

    public static class Detail {
        private int id;
        private List<Item> item;

        public int getId() {
            return id;
        }

        public List<Item> getItem() {
            return item;
        }
    }

    public static class Item {
        private String aexid;
        private List<Question> question;
        /**
         * Starts as an empty list, so display answers can be appended to it without creating it
         * first.
         */
        private List<AnswerForShowBean> listSubjectiveAnswer = new ArrayList<>();

        public String getAexid() {
            return aexid;
        }

        public List<Question> getQuestion() {
            return question;
        }

        public List<AnswerForShowBean> getListSubjectiveAnswer() {
            return listSubjectiveAnswer;
        }
    }

    public static class Question {
        private Object myAnswer;// 选择题为所选选项id数组，主观题为作答的json
        private List<Options> options;

        public Object getMyAnswer() {
            return myAnswer;
        }

        public List<Options> getOptions() {
            return options;
        }
    }

    public static class Options {
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * 展示的作答，选择题为转换后的选项文字
     */
    public static class AnswerForShowBean extends subjectiveAnswerForShowBean {
        /**
         * Text of the chosen options, built for display instead of raw option IDs.
         */
        private String selectOptions;

        public String getSelectOptions() {
            return selectOptions;
        }

        public void setSelectOptions(String selectOptions) {
            this.selectOptions = selectOptions;
        }
    }
}
