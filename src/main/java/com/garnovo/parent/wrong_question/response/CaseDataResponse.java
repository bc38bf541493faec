/*
 * Carries a note and a list of WrongTypeBean reasons through plain getters and setters; setList
 * keeps the very list it is given, so later changes to that list show through getList.
 */
package com.garnovo.parent.wrong_question.response;

import com.garnovo.parent.wrong_question.bean.WrongTypeBean;

import java.util.List;

/**
 * 提交的自我分析（备注及所选错误原因）
 */
public class CaseDataResponse {
    private String note;
    private List<WrongTypeBean> list;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<WrongTypeBean> getList() {
        return list;
    }

    public void setList(List<WrongTypeBean> list) {
        this.list = list;
    }
}
