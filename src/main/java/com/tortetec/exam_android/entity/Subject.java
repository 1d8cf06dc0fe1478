/*
 * Models a question that can contain further Subject entries in questionList, with its text,
 * choices, answer, grouped question ids and position fields. Gson fills newx from the JSON key
 * new, and clone gives a shallow copy.
 */
package com.tortetec.exam_android.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Subject implements Serializable,Cloneable {

    public int paperDel;
    public String userChoice;
    public String unzipFileDirFile;
    public int makePaperCount;

    public String id;
    public String name;
    public List<String> choiceList;
    public Map<String,Integer> choiceListCopy;
    public String answerResolve;
    public String answer;
    public int questionCounts;
    public String questionModelName;
    public List<String> questionIdsList;
    public String type;
    public String numSize;
    public boolean isNewRecord;
    public int isPrivate;
    public boolean notPrivate;
    /**
     * Gson maps the JSON key "new" onto this field, since new is a reserved word in Java.
     */
    @SerializedName("new")
    public boolean newx;
    public int isGroup;

    public List<Subject> questionList;
    public int questionNum;

    public int location;
    public boolean noMandChildren;

    /**
     * Object.clone copies shallowly, so the copy shares choiceList, choiceListCopy, questionList
     * and the other collections with the original. Null is returned only if super.clone throws,
     * and because Subject implements Cloneable it does not throw CloneNotSupportedException here.
     */
    @Override
    public Object clone() {
        Subject subject = null;
        try {
            subject = (Subject) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subject;
    }

}
