/*
 * Four summary counts (collections, exams, exam tasks and wrong answers) carried as HomeVo data.
 * Each is a public field with a plain getter and setter.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class Home implements Serializable {

    /**
     * collectNum : 1
     * examNum : 2
     * examTaskNum : 3
     * wrongNum : 4
     */

    public int collectNum;
    /**
     * Because the fields are public, direct writes and the setters change the same value; the
     * accessors do no checking.
     */
    public int examNum;
    public int examTaskNum;
    public int wrongNum;

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getExamNum() {
        return examNum;
    }

    public void setExamNum(int examNum) {
        this.examNum = examNum;
    }

    public int getExamTaskNum() {
        return examTaskNum;
    }

    public void setExamTaskNum(int examTaskNum) {
        this.examTaskNum = examTaskNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }
}
