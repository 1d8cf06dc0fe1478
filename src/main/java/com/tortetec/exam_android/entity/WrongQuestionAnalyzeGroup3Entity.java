package com.tortetec.exam_android.entity;

/**
 * One shared option of a Group3 question in the review: its letter and its text.
 */
public class WrongQuestionAnalyzeGroup3Entity {
    private final String index;
    private final String name;

    public WrongQuestionAnalyzeGroup3Entity(String index, String name) {
        this.index = index;
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
