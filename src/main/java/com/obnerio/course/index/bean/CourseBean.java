/*
 * Holds a course as a course list parses it: identity, class, counts per resource kind and their
 * unread counts, plus the classes under it. Most fields are read-only. The unread counts, the item
 * count and the type have setters, so a screen can change a row's badge or turn it into the footer
 * without parsing it again.
 */
package com.obnerio.course.index.bean;

import java.util.List;

/**
 * A course in the student's or teacher's list; type 2 marks the list's no-more footer. The *readcount fields count unread items per kind.
 */
public class CourseBean {

    /**
     * courseid and courseprivid are two separate identifiers; neither is derived from the other.
     */
    private String courseid;
    private String courseprivid;
    private String name;
    private String description;
    private String coverpath;
    private String courseCode;
    private String adduser;
    private String teacherName;
    private String classid;
    private String classname;
    private String classcode;
    private String circleid;
    private String membercount;
    /**
     * Flags such as status, flag, isSystem, isactivation and isvalid are strings, so tests on them
     * are string comparisons.
     */
    private String status;
    private String coursetype;
    private String typeLabel;
    private String flag;
    private String isSystem;
    private String isactivation;
    private String isvalid;
    private String branchCourse;
    private String itemCount;
    /**
     * The end times are kept as display strings and are not parsed here.
     */
    private String numeralEndTimeStr;
    private String mechanismEndTimeStr;
    /**
     * The counts are not all the same type: ppt, paper, pic and video counts are ints that default
     * to 0, while modelCount and pdfCount are strings that stay null when absent.
     */
    private int pptCount;
    private int paperCount;
    private int picCount;
    private int videoCount;
    private String modelCount;
    private String pdfCount;
    /**
     * StudentCourseAdapter adds these six values to get its badge total, for example 1 + 0 + 0 + 2
     * + 0 + 0 = 3, so changing any of them through its setter changes that total once the row is
     * rebound.
     */
    private int pptreadcount;
    private int paperreadcount;
    private int picreadcount;
    private int vidreadcount;
    private int modelreadcount;
    private int pdfreadcount;
    /**
     * classlist may be null when the source has no class entries.
     */
    private List<ClassBean> classlist;
    /**
     * A bean parsed without a type reads as 0 and is shown as an ordinary row.
     */
    private int type;

    public String getCourseid() {
        return courseid;
    }

    public String getCourseprivid() {
        return courseprivid;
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

    public String getCourseCode() {
        return courseCode;
    }

    public String getAdduser() {
        return adduser;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getClasscode() {
        return classcode;
    }

    public String getCircleid() {
        return circleid;
    }

    public String getMembercount() {
        return membercount;
    }

    public String getStatus() {
        return status;
    }

    public String getCoursetype() {
        return coursetype;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public String getFlag() {
        return flag;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public String getIsactivation() {
        return isactivation;
    }

    public String getIsvalid() {
        return isvalid;
    }

    public String getBranchCourse() {
        return branchCourse;
    }

    public String getItemCount() {
        return itemCount;
    }

    /**
     * itemCount is a string, so a caller that updates it formats the number itself.
     */
    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public String getNumeralEndTimeStr() {
        return numeralEndTimeStr;
    }

    public String getMechanismEndTimeStr() {
        return mechanismEndTimeStr;
    }

    public int getPptCount() {
        return pptCount;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public int getPicCount() {
        return picCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getModelCount() {
        return modelCount;
    }

    public String getPdfCount() {
        return pdfCount;
    }

    public int getPptreadcount() {
        return pptreadcount;
    }

    public void setPptreadcount(int pptreadcount) {
        this.pptreadcount = pptreadcount;
    }

    public int getPaperreadcount() {
        return paperreadcount;
    }

    public void setPaperreadcount(int paperreadcount) {
        this.paperreadcount = paperreadcount;
    }

    public int getPicreadcount() {
        return picreadcount;
    }

    public void setPicreadcount(int picreadcount) {
        this.picreadcount = picreadcount;
    }

    public int getVidreadcount() {
        return vidreadcount;
    }

    public void setVidreadcount(int vidreadcount) {
        this.vidreadcount = vidreadcount;
    }

    public int getModelreadcount() {
        return modelreadcount;
    }

    public void setModelreadcount(int modelreadcount) {
        this.modelreadcount = modelreadcount;
    }

    public int getPdfreadcount() {
        return pdfreadcount;
    }

    public void setPdfreadcount(int pdfreadcount) {
        this.pdfreadcount = pdfreadcount;
    }

    public List<ClassBean> getClasslist() {
        return classlist;
    }

    public int getType() {
        return type;
    }

    /**
     * setType(2) is how a list adds its no-more footer.
     */
    public void setType(int type) {
        this.type = type;
    }
}
