/*
 * Mutable holder for one wrong-answer cause: its type code, display name, question count and a
 * colour integer.
 */
package com.garnovo.parent.wrong_question.bean;

/**
 * 一种错误原因及其错题数
 */
public class WrongCauseStatisticBean {
    private int type;
    private String typeName;
    /**
     * Number of wrong questions recorded for this cause.
     */
    private int number;
    private int color;// 饼图颜色

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
