package com.garnovo.parent.utils.constant;

/**
 * 功能描述: 题干类型
 */
public interface QuestionTypeConstant {
    /**
     * 多选
     */
    int MUTIPLE_CHOICE = 6;
    /**
     * 单选
     */
    int CHOOSE = 1;
    /**
     * 填空
     */
    int COMPLETION = 2;
    /**
     * 问答
     */
    int QUESTION = 3;

    /**
     * 判断
     */
    int JUDGE = 7;
    /**
     * 组合
     */
    int COMPOSITE = 4;
    /**
     * 正确填空
     */
    int CLOZE = 8;

}
