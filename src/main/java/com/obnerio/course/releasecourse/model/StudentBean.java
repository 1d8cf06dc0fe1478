/*
 * Holds one entry of a class's student list. Every field has a setter, so a screen can build label
 * rows and entries itself as well as parse them.
 */
package com.obnerio.course.releasecourse.model;

/**
 * A student of a class, or one asking to join it (applyid); type 1 is a row, 2 a group label.
 */
public class StudentBean {
    private String username;
    private String realname;
    private String logofile;
    /**
     * sno and totalscore are strings, so a score must be parsed before it is compared or added.
     */
    private String sno;
    private String totalscore;
    /**
     * This is set only for a join request; a member already in the class leaves it null.
     */
    private String applyid;
    /**
     * A bean with no type set reads as 0, which is neither a student row nor a group label.
     */
    private int type;
    /**
     * checked and last hold list state: whether the row is selected, and whether it is the final
     * row of its group.
     */
    private boolean checked;
    private boolean last;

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

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
