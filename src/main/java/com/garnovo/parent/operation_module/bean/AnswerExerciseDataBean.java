/*
 * Carries one answer exercise, as held in AnswerExerciseResource. It has identifying strings,
 * status and type codes, scores, subject data, and two child lists: the AnswerExerciseitemBean
 * items and the AnswerExerciseWeikeRecommend entries. Every member is a plain field with a getter
 * and setter and no logic, so the meaning of the numeric codes lies with the code that reads them.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerExerciseDataBean implements Serializable {
    /**
     * Strings default to "" and numbers to 0, so a new bean has no null field until a setter
     * stores one. hasideaweike has no initializer and also starts at 0.
     */
    private String id = "";
    private int status = 0;
    private String type = "";
    private int subjective = 0;
    /**
     * date is kept as a long with 0 when unset; no unit is fixed in this class.
     */
    private long date = 0;
    private String alias = "";
    private String aliasname = "";
    private String text = "";
    /**
     * score and myscore are strings, unlike the int scores of AnswerExerciseitemBean, so callers
     * must parse them before doing arithmetic and must handle "" for an unset score.
     */
    private String score = "";
    private String myscore = "";
    private int isFavorite = 0;
    private String schoolType = "";
    private String subject = "";
    private String contentID = "";
    private String scheduleID = "";
    private String diff = "";
    private String targetID = "";
    private int hasideaweike;
    private int testtype = 0;
    private String sname = "";
    private List<AnswerExerciseWeikeRecommend> weikeRecommend = new ArrayList<>();
    /**
     * Both child lists start as empty ArrayLists, so iterating them before data is set finds no
     * entries.
     */
    private List<AnswerExerciseitemBean> item = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSubjective() {
        return subjective;
    }

    public void setSubjective(int subjective) {
        this.subjective = subjective;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAliasname() {
        return aliasname;
    }

    public void setAliasname(String aliasname) {
        this.aliasname = aliasname;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMyscore() {
        return myscore;
    }

    public void setMyscore(String myscore) {
        this.myscore = myscore;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public int getHasideaweike() {
        return hasideaweike;
    }

    public void setHasideaweike(int hasideaweike) {
        this.hasideaweike = hasideaweike;
    }

    public int getTesttype() {
        return testtype;
    }

    public void setTesttype(int testtype) {
        this.testtype = testtype;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public List<AnswerExerciseWeikeRecommend> getWeikeRecommend() {
        return weikeRecommend;
    }

    public void setWeikeRecommend(List<AnswerExerciseWeikeRecommend> weikeRecommend) {
        this.weikeRecommend = weikeRecommend;
    }

    /**
     * Returns the stored list itself, so adding to it or clearing it changes this bean. setItem
     * keeps the given reference without copying, so the caller's list and the bean then share
     * elements.
     */
    public List<AnswerExerciseitemBean> getItem() {
        return item;
    }

    public void setItem(List<AnswerExerciseitemBean> item) {
        this.item = item;
    }
}
