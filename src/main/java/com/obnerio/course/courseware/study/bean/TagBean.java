/*
 * Holds one tag's name and its rescount, both as text returned as set, so rescount must be parsed
 * before any counting.
 */
package com.obnerio.course.courseware.study.bean;

public class TagBean {
    private String name;
    private String rescount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRescount() {
        return rescount;
    }

    public void setRescount(String rescount) {
        this.rescount = rescount;
    }
}
