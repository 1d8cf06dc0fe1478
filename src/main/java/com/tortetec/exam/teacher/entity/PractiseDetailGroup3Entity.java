/*
 * One option of a shared-stem question: option letter, option text, correct answer and the
 * student's own answer. Index, name and answer are final, and only myAnswer is optional.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

/** One option of a shared-stem (Group3) question: its letter, its text, the right answer and the student's. */
public class PractiseDetailGroup3Entity implements Serializable {
    private final String index;
    private final String name;
    private final String answer;
    private String myAnswer;

    /**
     * Leaves myAnswer null, for showing an option without any student answer.
     */
    public PractiseDetailGroup3Entity(String index, String name, String answer) {
        this.index = index;
        this.name = name;
        this.answer = answer;
    }

    /**
     * Chains to the three-argument constructor so the final fields are set in one place, then adds
     * the student's answer.
     */
    public PractiseDetailGroup3Entity(String index, String name, String answer, String myAnswer) {
        this(index, name, answer);
        this.myAnswer = myAnswer;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }

    public String getMyAnswer() {
        return myAnswer;
    }
}
