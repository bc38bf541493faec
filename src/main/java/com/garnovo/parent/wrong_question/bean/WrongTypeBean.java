/*
 * Describes one selectable reason for a wrong answer: id, text and checked are read-only here, and
 * checked is 1 when the reason was already chosen. isSelect is a separate flag that only setSelect
 * changes.
 */
package com.garnovo.parent.wrong_question.bean;

/**
 * 错误原因选项
 */
public class WrongTypeBean {
    private int id;
    private String text;
    private int checked;// 1 为已选的错误原因
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getChecked() {
        return checked;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
