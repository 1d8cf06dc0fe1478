package com.rw.learning.zengzhi.reader;

/**
 * Plain data holder with public fields, filled without checks.
 */
public class QuestionBean {
    public String id; //问题id
    public String title;//题目名称
    public String content;//题目相关的题目内容
    public int type; //题目的类型
}
