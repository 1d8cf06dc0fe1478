/*
 * A node in a tree of manual exam entries. Each node keeps its own question fields and a children
 * list of nodes of the same type, plus a separate orderList of ManualExam entries. The type string
 * tells list item kinds apart. Every list starts empty, so a fresh instance's getters return lists
 * rather than null. The setters store the given list reference as is, so passing null makes the
 * matching getter return null.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 手动层次实体类
 */
public class ManualExam implements Serializable {

    /**
     * id carries no comment or default; it stays null until set.
     */
    private String id;
    /**
     * 试题要求
     */
    private String requirement;
    /**
     * 试题数量
     */
    private String questionNum;
    /**
     * 题型名称
     */
    private String modelName;
    /**
     * 层次难度
     */
    private String degree;
    /**
     * 选择题列表
     */
    private List<String> choiceList = new ArrayList<>();

    /**
     * 难度名称
     */
    private String difficultyName;
    /**
     * 题型名
     */
    private String name;
    /**
     * 选择题答案all
     */
    private String answer;
    /**
     * 子节点list
     */
    private List<ManualExam> children = new ArrayList<>();
    /**
     * 列表item的type，用以区分item类型
     */
    private String type;

    /**
     * 题目是否分层，用
     * 于发布的提交
     */
    private List<ManualExam> orderList = new ArrayList<>();
    /**
     * 解析
     */
    private String answerResolve;
    /**
     * 题型名称
     */
    private String questionTypeName;

    public List<ManualExam> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<ManualExam> orderList) {
        this.orderList = orderList;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    /**
     * The count is held as a String, so it must be parsed before any arithmetic.
     */
    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<String> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<String> choiceList) {
        this.choiceList = choiceList;
    }

    public String getDifficultyName() {
        return difficultyName;
    }

    public void setDifficultyName(String difficultyName) {
        this.difficultyName = difficultyName;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Returns the live children list, so changes the caller makes are seen by this node and by
     * toString.
     */
    public List<ManualExam> getChildren() {
        return children;
    }

    /**
     * The given list is kept by reference, and later changes to it show up in this node.
     */
    public void setChildren(List<ManualExam> children) {
        this.children = children;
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

    /**
     * Each entry of children is printed through its own toString, so output grows with the whole
     * subtree. This relies on the nodes forming a tree.
     */
    @Override
    public String toString() {
        return "ManualExam{" + "id='" + id + '\'' + ", requirement='" + requirement + '\'' + ", questionNum='" + questionNum + '\'' + ", modelName='" + modelName + '\'' + ", degree='" + degree + '\'' + ", choiceList='" + choiceList + '\'' + ", difficultyName='" + difficultyName + '\'' + ", name='" + name + '\'' + ", answer='" + answer + '\'' + ", children='" + children + '\'' + ", type='" + type + '\'' + ", answerResolve='" + answerResolve + '\'' + '}';
    }
}
