package com.tortetec.exam_android.entity;

import java.io.Serializable;

/**
 * One collected question. questionId points to the question, while id identifies this record.
 */
public class SubjectCollectionEntity implements Serializable {

    /**
     * id : 3d48e04961434064960652b9ead8089f
     * name : 老师3
     * questionId : 42dc1c046da2485ba9d29be2a50326b9
     * questionModelName : 单选题
     * questionNum : 1
     * isGroup : 1
     * type : 1
     */

    public String id;
    public String name;
    public String questionId;
    public String createDate;
    public String questionModelName;
    /**
     * isGroup is an int code, and type is a string code.
     */
    public int questionNum;
    public int isGroup;
    public String type;
}
