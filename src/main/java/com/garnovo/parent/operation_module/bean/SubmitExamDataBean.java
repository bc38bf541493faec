/*
 * Serializable record of one submitted exam card. It holds identifiers, page position, exercise
 * counts, a timestamp, card number, type and version, and an optional Extra payload. Every field
 * has a plain getter and setter with no validation, so callers must keep the values consistent
 * themselves.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

public class SubmitExamDataBean implements Serializable {

    /**
     * eid and examTitle start as empty strings, while cardnum and version stay null until they are
     * set, so code reading those two should check for null.
     */
    private String eid = "";
    private int no;
    /**
     * pageCount and currentPage both default to 0, and no check keeps currentPage within
     * pageCount.
     */
    private int pageCount;
    private int currentPage;
    private int belong;
    private int recognizerNo;
    /**
     * exerciseCount and exerciseTotal are separate counters, and nothing here stops the first from
     * exceeding the second.
     */
    private int exerciseCount;
    private int exerciseTotal;
    /**
     * Defaults to 0; this class fixes no unit for the value.
     */
    private long date;
    private String cardnum;
    private String version;
    private int cardType;
    private String examTitle = "";

    /**
     * Stays null until setExtra is called, so getExtra can return null.
     */
    private Extra extra;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getBelong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public int getRecognizerNo() {
        return recognizerNo;
    }

    public void setRecognizerNo(int recognizerNo) {
        this.recognizerNo = recognizerNo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public int getExerciseTotal() {
        return exerciseTotal;
    }

    public void setExerciseTotal(int exerciseTotal) {
        this.exerciseTotal = exerciseTotal;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }
}
