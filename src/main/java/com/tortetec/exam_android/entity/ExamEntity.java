/*
 * One exam row from an Exam response: names, times as strings, scores, view permissions and answer
 * counts. Unlike most classes here, it is not Serializable.
 */
package com.tortetec.exam_android.entity;

public class ExamEntity {
    public String id;
    public String name;
    public String createDate;
    public String paperName;
    public int examTime;
    public String releaseTime;
    public String startTime;
    public String endTime;
    public String totalScore;
    public String questionTotal;
    public String questionTypeName;
    public int status;
    public String wrongNum;
    public String viewScoreTime;
    public String viewPaperTime;
    public int isViewScore;
    public int isViewPaper;
    public String examStudentId;
    public int answered;
    public int frequency;// 允许答题数量
    public int answerNum;// 已经答题数量
    public int joined;
    /**
     * state, canDownLoad and isStart start as 0, false and false on construction; no other field
     * has an initial value.
     */
    public int state = 0;
    public boolean isDelaySubmit;
    public int handTimeOut;
    public boolean canDownLoad = false;
    public boolean isStart = false;
    public int answerStatus;
}
