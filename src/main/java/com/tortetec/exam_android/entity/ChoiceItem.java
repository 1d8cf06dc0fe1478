/*
 * One choice of a question: its text and its answer number.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

/** **************************
 *
 * 功 能： 选择题Entity类
 *
 * ***************************
 **/
public class ChoiceItem implements Serializable {

    public String choice;
    public int answerNo;
}
