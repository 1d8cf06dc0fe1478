/*
 * One collected entry. It is either a group holding more CollectionDetail children or a single
 * question with its choices, correct answer, the user's answer, score and resolution.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.List;

/** **************************
 *
 * 功 能： 收藏集体Entity
 *
 * ***************************
 **/
public class CollectionDetail implements Serializable {

    public String id;
    public String name;
    public String type;
    public int isGroup;
    public String collectId;
    public int questionNum;
    public int questionTotalNum;
    public List<CollectionDetail> children;
    public boolean isCollect;
    public String createDate;
    public String modelName;
    public List<String> choiceList;
    public List<String> answer;
    public List<String> myAnswer;
    public String actualScore;
    public String answerResolve;
    public String childName;// 复合题时，子题目名字
    public String questionId;// 复合题时，子题目id
}
