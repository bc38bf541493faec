/*
 * Describes one exercise item held in AnswerExerciseDataBean.item. It has identifier, type, style
 * and order strings, the question text and score, scored and total values as ints, and text and
 * video explanation fields. It also has two parallel groups of weike and ideaweike data and a list
 * of AnswerExerciseQuestion. The boolean flags singleItem and whether both start false;
 * DuoDaoHorizontalListViewAdapter reads whether to choose a cell's highlight. The accessors hold
 * no logic.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerExerciseitemBean implements Serializable {
    /**
     * The first five strings and score default to "", while text, analysis and every weike and
     * idea field start as null, so callers must check those before use.
     */
    private String answerExerciseID = "";
    private String exerciseItemID = "";
    private String type = "";
    private String style = "";
    private String order = "";
    private String text;
    private String score = "";
    /**
     * myscore and tscore are ints defaulting to 0 while score is a string, so comparing them means
     * parsing score first.
     */
    private int myscore;
    private int tscore;
    private String analysis;
    /**
     * weike, weikeUrl, weikeSize, weikeName and weikeDuration form one group, and the five
     * ideaweike fields mirror it. Size and duration are plain strings, so no unit or format is
     * checked here.
     */
    private String weike;
    private String weikeUrl;
    private String weikeSize;
    private String weikeName;
    private String weikeDuration;
    private String idea;
    private String ideaweike;
    private String ideaweikeUrl;
    private String ideaweikeSize;
    private String ideaweikeName;
    private String ideaweikeDuration;
    private List<AnswerExerciseQuestion> question = new ArrayList<>();
    private boolean singleItem = false;// 代表是否是单个
    /**
     * Because this starts false, a new item shows the plain style in
     * DuoDaoHorizontalListViewAdapter until setWhether(true) is called and the cell is bound
     * again.
     */
    private boolean whether = false;// 用来标志是否已经点击过
    private String vweike;//视频讲解微课URL
    private String vanalysis;//视频讲解
    /**
     * Defaults to 0, like videa.
     */
    private int videaweike;
    private int videa; //为0 就代表无讲解，1代表有文字讲解，2代表微课讲解

    public boolean isWhether() {
        return whether;
    }

    public void setWhether(boolean whether) {
        this.whether = whether;
    }

    public boolean isSingleItem() {
        return singleItem;
    }

    public void setSingleItem(boolean singleItem) {
        this.singleItem = singleItem;
    }

    public String getAnswerExerciseID() {
        return answerExerciseID;
    }

    public void setAnswerExerciseID(String answerExerciseID) {
        this.answerExerciseID = answerExerciseID;
    }

    public String getExerciseItemID() {
        return exerciseItemID;
    }

    public void setExerciseItemID(String exerciseItemID) {
        this.exerciseItemID = exerciseItemID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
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

    public int getMyscore() {
        return myscore;
    }

    public void setMyscore(int myscore) {
        this.myscore = myscore;
    }

    public int getTscore() {
        return tscore;
    }

    public void setTscore(int tscore) {
        this.tscore = tscore;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getWeike() {
        return weike;
    }

    public void setWeike(String weike) {
        this.weike = weike;
    }

    public String getWeikeUrl() {
        return weikeUrl;
    }

    public void setWeikeUrl(String weikeUrl) {
        this.weikeUrl = weikeUrl;
    }

    public String getWeikeSize() {
        return weikeSize;
    }

    public void setWeikeSize(String weikeSize) {
        this.weikeSize = weikeSize;
    }

    public String getWeikeName() {
        return weikeName;
    }

    public void setWeikeName(String weikeName) {
        this.weikeName = weikeName;
    }

    public String getWeikeDuration() {
        return weikeDuration;
    }

    public void setWeikeDuration(String weikeDuration) {
        this.weikeDuration = weikeDuration;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getIdeaweike() {
        return ideaweike;
    }

    public void setIdeaweike(String ideaweike) {
        this.ideaweike = ideaweike;
    }

    public String getIdeaweikeUrl() {
        return ideaweikeUrl;
    }

    public void setIdeaweikeUrl(String ideaweikeUrl) {
        this.ideaweikeUrl = ideaweikeUrl;
    }

    public String getIdeaweikeSize() {
        return ideaweikeSize;
    }

    public void setIdeaweikeSize(String ideaweikeSize) {
        this.ideaweikeSize = ideaweikeSize;
    }

    public String getIdeaweikeName() {
        return ideaweikeName;
    }

    public void setIdeaweikeName(String ideaweikeName) {
        this.ideaweikeName = ideaweikeName;
    }

    public String getIdeaweikeDuration() {
        return ideaweikeDuration;
    }

    public void setIdeaweikeDuration(String ideaweikeDuration) {
        this.ideaweikeDuration = ideaweikeDuration;
    }

    public String getVweike() {
        return vweike;
    }

    public void setVweike(String vweike) {
        this.vweike = vweike;
    }

    public String getVanalysis() {
        return vanalysis;
    }

    public void setVanalysis(String vanalysis) {
        this.vanalysis = vanalysis;
    }

    public int getVideaweike() {
        return videaweike;
    }

    public void setVideaweike(int videaweike) {
        this.videaweike = videaweike;
    }

    public int getVidea() {
        return videa;
    }

    public void setVidea(int videa) {
        this.videa = videa;
    }

    /**
     * Returns the stored list rather than a copy, so changes through it change this item;
     * setQuestion likewise keeps the given reference.
     */
    public List<AnswerExerciseQuestion> getQuestion() {
        return question;
    }

    public void setQuestion(List<AnswerExerciseQuestion> question) {
        this.question = question;
    }
}
