package com.obnerio.course.classes.bean;

/**
 * A student's request to join a class, confirmed or denied by its applyid.
 */
public class ClassApplyBean {

    private String applyid;
    private String username;
    private String realname;

    public String getApplyid() {
        return applyid;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }
}
