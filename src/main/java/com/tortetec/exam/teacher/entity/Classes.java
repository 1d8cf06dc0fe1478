package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

/** A class of the teacher, with its number of students. */
public class Classes implements Serializable {
    private String id;
    private String name;
    private String stuNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStuNum() {
        return stuNum;
    }
}
