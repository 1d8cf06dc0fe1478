/*
 * Mutable holder for a book's eisbn and name plus a score and three pronunciation measures, all
 * kept as strings with no parsing or range check. Unlike the builder beans, it has a no-argument
 * constructor and setters. SpeechXapiBean stores a reference to one of these objects.
 */
package com.obnerio.jxpt.xapi.bean;

public class Result {

    /**
     * 图书eisbnCode
     */
    private String eisbn;

    /**
     * 图书名称
     */
    private String bookName;

    /**
     * 得分
     */
    private String score;

    /**
     * 发音准确度
     */
    private String pronAccuracy;

    /**
     * 发音流利度
     */
    private String pronFluency;

    /**
     * 发音完整度
     */
    private String pronCompletion;

    public String getEisbn() {
        return eisbn;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getScore() {
        return score;
    }

    /**
     * Stores the string exactly as given, so "85.5", an empty string and null are all accepted;
     * any numeric meaning is left to whoever reads it.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getPronAccuracy() {
        return pronAccuracy;
    }

    public void setPronAccuracy(String pronAccuracy) {
        this.pronAccuracy = pronAccuracy;
    }

    public String getPronFluency() {
        return pronFluency;
    }

    public void setPronFluency(String pronFluency) {
        this.pronFluency = pronFluency;
    }

    public String getPronCompletion() {
        return pronCompletion;
    }

    public void setPronCompletion(String pronCompletion) {
        this.pronCompletion = pronCompletion;
    }
}
