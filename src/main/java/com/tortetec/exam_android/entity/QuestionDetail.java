/*
 * Holds the details of one question: its text, choices, correct and wrong answers as string lists,
 * resolution, collection state, and ids for its collected and wrong-question records.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionDetail implements Serializable {
    public String questionId;
    public String collectId;
    public String name;
    public String childName;
    public List<String> choiceList;
    public List<String> answer;
    public String answerResolve;
    public boolean isCollect;
    public int isGroup;
    public String modelName;
    public String type;
    public int questionNum;
    public List<String> wrongAnswer;
    public String wrongId;

}
