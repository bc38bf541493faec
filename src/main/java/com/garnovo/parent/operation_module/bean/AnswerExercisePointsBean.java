/*
 * Holds scoring data for one question of an answer: id, type, full score as text, the scored value
 * as a long, the answer and question ids, text, the chosen option strings, and two lists of
 * AnswerExercisePoints for options and points. Accessors only read and replace fields.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerExercisePointsBean implements Serializable {

    /**
     * id, score and the two answer ids have no initializer and stay null until set, whereas text
     * and the three lists start as empty values.
     */
    private String id;
    private int type;
    private String score;
    private long myScore;
    private String answerSubjectiveID;//答案ID
    private String answerSubjectID;   //题目ID
    private String text = "";
    /**
     * This field is read and replaced only through getMyAnswer and setMyAnswer; no accessor here
     * is named after myOption.
     */
    private List<String> myOption = new ArrayList<>();
    private List<AnswerExercisePoints> options = new ArrayList<>();
    private List<AnswerExercisePoints> points = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Returns the live list, so the caller's edits change this bean.
     */
    public List<String> getMyAnswer() {
        return myOption;
    }

    public void setMyAnswer(List<String> myAnswer) {
        this.myOption = myAnswer;
    }

    public long getMyScore() {
        return myScore;
    }

    public void setMyScore(long myScore) {
        this.myScore = myScore;
    }

    public String getAnswerSubjectiveID() {
        return answerSubjectiveID;
    }

    public void setAnswerSubjectiveID(String answerSubjectiveID) {
        this.answerSubjectiveID = answerSubjectiveID;
    }

    public String getAnswerSubjectID() {
        return answerSubjectID;
    }

    public void setAnswerSubjectID(String answerSubjectID) {
        this.answerSubjectID = answerSubjectID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<AnswerExercisePoints> getOptions() {
        return options;
    }

    public void setOptions(List<AnswerExercisePoints> options) {
        this.options = options;
    }

    public List<AnswerExercisePoints> getPoints() {
        return points;
    }

    public void setPoints(List<AnswerExercisePoints> points) {
        this.points = points;
    }
}
