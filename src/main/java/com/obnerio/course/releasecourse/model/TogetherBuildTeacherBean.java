/*
 * Holds one teacher in a course's teacher lists. Every field has a setter, so a screen can build
 * or change entries locally.
 */
package com.obnerio.course.releasecourse.model;

/**
 * A teacher who builds a course together with its creator (creater "Y"), or teaches one of its classes.
 */
public class TogetherBuildTeacherBean {
    private String id;
    private String username;
    private String realname;
    private String logofile;
    /**
     * type is kept as a string.
     */
    private String type;
    /**
     * creater is compared as the string "Y"; any other value, null included, is not the creator.
     */
    private String creater;
    /**
     * check holds whether the teacher is selected in a picker list; it is list state, not content.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getLogofile() {
        return logofile;
    }

    public void setLogofile(String logofile) {
        this.logofile = logofile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
