/*
 * A bean for per-question analysis data: question ids and location, group and type markers,
 * marking counts, scores, the uploaded answers and statistics for each choice. Counts, scores and
 * rates are all Strings, so callers must parse them before doing arithmetic. isGroup is the only
 * numeric field. The three choice lists and the answer list start empty, so a fresh instance never
 * returns null from their getters. Their setters store the given list by reference and do not copy
 * it.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionAnalyseBean implements Serializable { // serializable 序列  将题组标识，以及名字和一些分组的数据在服务器返回数据解析下来

    /**
     * Set through the accessors like the other fields. Nothing here checks that it is present.
     */
    private String questionId;
    private String location;
    private String childName;
    private String name;
    private String examTaskId;
    /**
     * pid is kept as text next to questionId, with no link between them enforced in this class.
     */
    private String pid;
    /**
     * isGroup is an int and defaults to 0 until set.
     */
    private int isGroup;
    private String type;
    private String questionModel;
    private String modelName;
    //题目是答疑数或批改数
    private String answerNum;
    /**
     * markingNum and noMarkingNum are separate strings. This class does not keep them consistent
     * with answerNum.
     */
    private String markingNum;
    private String noMarkingNum;
    //上传的答案
    private List<String> answer = new ArrayList<>();
    //题目分数
    private String questionScore;
    //得分
    private String scoreAvg;
    //得分率
    private String scoreRate;
    //解析
    private String answerResolve;
    //已批改/未批改
    private String questionStatus;

   /**
    * Nothing here keeps choiceRatio, choiceList and choiceNum the same length. Code that reads
    * them by matching index must check the sizes itself.
    */
   private List<String> choiceRatio = new ArrayList<>(); //选择题正确率
    //选择题题型有几个选项
    private List<String> choiceList = new ArrayList<>();
    /**
     * choiceNum starts empty, just like the other choice lists.
     */
    private List<String> choiceNum = new ArrayList<>();

    /**
     * This accessor pair is named QuestionState but reads and writes the questionStatus field, so
     * search for both names when changing it.
     */
    public String getQuestionState() {
        return questionStatus;
    }

    public void setQuestionState(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getExamTaskId() {
        return examTaskId;
    }

    public void setExamTaskId(String examTaskId) {
        this.examTaskId = examTaskId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getQuestionModel() {
        return questionModel;
    }

    public void setQuestionModel(String questionModel) {
        this.questionModel = questionModel;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public String getMarkingNum() {
        return markingNum;
    }

    public void setMarkingNum(String markingNum) {
        this.markingNum = markingNum;
    }

    public String getNoMarkingNum() {
        return noMarkingNum;
    }

    public void setNoMarkingNum(String noMarkingNum) {
        this.noMarkingNum = noMarkingNum;
    }

    public String getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(String questionScore) {
        this.questionScore = questionScore;
    }

    public String getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(String scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public String getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(String scoreRate) {
        this.scoreRate = scoreRate;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnswerResolve() {
        return answerResolve;
    }

    public void setAnswerResolve(String answerResolve) {
        this.answerResolve = answerResolve;
    }

    public List<String> getChoiceRatio() {
        return choiceRatio;
    }

    public void setChoiceRatio(List<String> choiceRatio) {
        this.choiceRatio = choiceRatio;
    }

    public List<String> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<String> choiceList) {
        this.choiceList = choiceList;
    }

    public List<String> getAnswer() {
        return answer;
    }

    /**
     * Replaces the answer list by reference. Passing null makes getAnswer return null.
     */
    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public List<String> getChoiceNum() {
        return choiceNum;
    }

    public void setChoiceNum(List<String> choiceNum) {
        this.choiceNum = choiceNum;
    }
}
