/*
 * Gson-filled score row for one question type: its name, a count, and the right score and right
 * rate, both kept as text.
 */
package com.tortetec.exam_android.module.analysis.examination.bean;

/**
 * Score of one question type.
 */
public class Model {
    private String name;
    private int num;
    private String rightScore;
    private String rightRate;

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getRightScore() {
        return rightScore;
    }

    public String getRightRate() {
        return rightRate;
    }
}
