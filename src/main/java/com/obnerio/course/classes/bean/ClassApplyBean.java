package com.obnerio.course.classes.bean;

/**
 * A student's request to join a class, confirmed or denied by its applyid.
 */
public class ClassApplyBean {

    private String applyid;

    public String getApplyid() {
        return applyid;
    }
}
