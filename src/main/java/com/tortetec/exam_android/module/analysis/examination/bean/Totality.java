package com.tortetec.exam_android.module.analysis.examination.bean;

/**
 * The totals of one exam for the student. isQuestionType "2" means the paper names its subjects.
 */
public class Totality {
    public String name;
    public String myScoreTotal;
    public String scoreAvg;
    public String totalRank;
    public String classRank;
    public String isQuestionType;
    public String questionTypeNames;
    public String typeName;
    public String answerEndTime;
    public String scoreTotal;
    public int count;
    public String right;
    public String rightRate;
}
