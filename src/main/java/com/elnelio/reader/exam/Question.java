package com.elnelio.reader.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable {
    public String type;//题型
    public String format;//题型名称
    public String instructions;//题干
    public List<Option> optionList;
    public List<Question> childrenList;
    public String desc;
    public boolean isSelect;
    /**
     * Each character is one option id. More than one character makes the question multi-choice.
     */
    public String answers;
    public String keyPoint;
    public static String TYPE_1 = "1";
    public static String TYPE_2 = "2";
    public static String TYPE_3 = "3";
    public static String TYPE_4 = "4";
    public static String TYPE_5 = "5";
    public static String TYPE_6 = "6";
    public static String TYPE_7 = "7";
    public static String TYPE_8 = "8";
    public static String TYPE_9 = "9";
    /**
     * Once true, option taps are ignored and results are shown.
     */
    public boolean isCommit = false;
    public String selectAnswer = "";//用户选择的答案，空为未选择
    public ArrayList<String> selectAnswers = new ArrayList<String>();//用于多项选择题


}
