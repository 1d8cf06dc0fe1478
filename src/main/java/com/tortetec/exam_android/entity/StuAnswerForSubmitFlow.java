/*
 * Pairs a StuAnswers with its answer text so changes and submission can be tracked.
 */
package com.tortetec.exam_android.entity;

public class StuAnswerForSubmitFlow {
    public StuAnswers answer;
    public String answerString;
    public String lastAnswerString;
    public boolean hasSubmitted = false;

    /**
     * Copies answerString into lastAnswerString, so a new entry starts with both equal and
     * hasSubmitted false.
     */
    public StuAnswerForSubmitFlow(StuAnswers answer, String answerString) {
        this.answer = answer;
        this.answerString = answerString;
        lastAnswerString = answerString;
    }
}
