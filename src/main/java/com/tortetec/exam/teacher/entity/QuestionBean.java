/*
 * Holds a list of CollectionDetail questions and a separate questionTotal. The total is stored on
 * its own rather than taken from the list size, so the two can differ, for example when the list
 * holds only one page. The list starts empty and its setter keeps the given reference.
 */
package com.tortetec.exam.teacher.entity;

import com.tortetec.exam.teacher.entity.CollectionDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionBean implements Serializable {

    private List<CollectionDetail> modelQuestionList = new ArrayList<>();
    private int questionTotal;


    public List<CollectionDetail> getModelQuestionList() {
        return modelQuestionList;
    }

    public void setModelQuestionList(List<CollectionDetail> modelQuestionList) {
        this.modelQuestionList = modelQuestionList;
    }

    public int getQuestionTotal() {
        return questionTotal;
    }

    public void setQuestionTotal(int questionTotal) {
        this.questionTotal = questionTotal;
    }
}
