package com.tortetec.exam_android.entity;

import java.io.Serializable;

// 历史错题列表

public class QuestionWrong implements Serializable {


    /**
     * id : 7e6b8239432649d6ab5ef03177f9a538
     * name : 月考
     * questionModelName : 简答题
     * questionNum : 5
     * wrongNum : 4
     * rightRowNum : 1
     */

    public String id;
    public String name;
    public String questionModelName;
    public int questionNum;
    public int wrongNum;
    public int rightRowNum;
    public String lastAnswerTime;

}
