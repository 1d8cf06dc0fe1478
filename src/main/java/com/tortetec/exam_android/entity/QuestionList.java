/*
 * Models a question or question group as a tree: each node has its own text, choices, correct
 * answer, the student's answer and scores, and children holds nested nodes of the same type.
 * hasChid reports whether a node has children, so a walk over the tree can stop at leaves.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

public class QuestionList implements Serializable {

    /**
     * questionNum :
     * name : 一、填空题
     * type : 2
     * qid : a53b470419a749359630c3642c0e1875
     * choiceList : []
     * modelName : 微观复合题
     * myAnswer:
     * <p>
     * "children": []
     */

    public String questionNum;
    public String name;
    public String type;
    public String qid;
    public String modelName;
    public List<String> choiceList;
    public List<String> answer;
    public String answerResolve;
    public List<QuestionList> children;
    public String actualScore;
    public String subjectiveScore;
    public boolean isRight;
    public List<String> myAnswer;
    public int location;
    public boolean isCollect;
    public String postil;

    public boolean hasChid() {
        return !ListUtils.isEmpty(children);
    }
}
