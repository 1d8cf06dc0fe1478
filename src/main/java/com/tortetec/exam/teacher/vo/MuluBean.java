package com.tortetec.exam.teacher.vo;

import java.io.Serializable;

/** A syllabus (目录) or major that papers are built under. */
public class MuluBean implements Serializable {
    public String id;
    public String name;
}
