/*
 * One row of a mixed list that holds either a Subject or a QuestionList, plus a choice string.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class DataEntity  implements Serializable {
    public int type;// 0：subject  1：questionList
    public Subject subject;
    public QuestionList questionList;
    public String choice;

    public DataEntity() {
    }

    public DataEntity(int type,Subject subject, String choice) {
        this.type = type;
        this.subject = subject;
        this.choice = choice;
    }

    /**
     * Neither constructor checks type against the object passed; a bare null as the second
     * argument is ambiguous between them and needs a cast.
     */
    public DataEntity(int type,QuestionList questionList, String choice) {
        this.type = type;
        this.questionList = questionList;
        this.choice = choice;
    }
}
