/*
 * Plain tree node that links to its parent by pId and holds its children directly; children is
 * stored as given and may be null.
 */
package com.tortetec.exam_android.bean;

import java.util.List;

/**
 * A node of the major/subject filter tree.
 */
public class SubjectFilterBean {
    public String id;
    public String pId;
    public String name;
    public List<SubjectFilterBean> children;

    public SubjectFilterBean(String id, String pId, String name, List<SubjectFilterBean> children) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.children = children;
    }
}
