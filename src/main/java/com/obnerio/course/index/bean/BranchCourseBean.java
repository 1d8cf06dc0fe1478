/*
 * Holds a branch catalogue course as parsed, with every field read-only except the type marker.
 */
package com.obnerio.course.index.bean;

/**
 * A course of the branch catalogue; type 2 marks the list's no-more footer.
 */
public class BranchCourseBean {

    private String id;
    private String name;
    private String description;
    private String coverpath;
    /**
     * unitcount and joinclassnum are strings, so callers must parse them before doing arithmetic.
     */
    private String unitcount;
    private String joinclassnum;
    /**
     * A bean parsed without a type keeps 0; setType(2) turns a bean into the footer.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public String getUnitcount() {
        return unitcount;
    }

    public String getJoinclassnum() {
        return joinclassnum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
