/*
 * Forms a catalog tree by nesting: each node holds its children directly in a list, and level
 * records its depth. Nothing here links a child back to its parent. Nothing checks that a child's
 * level is one more than its parent's either. Code that builds or walks the tree must keep those
 * rules itself.
 */
package com.obnerio.course.courseware.study.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One catalog node of a book or article tree (level 0 is the top), with its children.
 */
public class DocCatalogBean {
    private String id;
    private String name;
    private String title;
    private String code;
    private String directorycode;
    private String directorytype;
    /**
     * level is an int, so a node filled without a level reads 0, the same as a top node.
     */
    private int level;
    private String resourcecount;
    /**
     * Open or closed state of the node in a list; false for a new node.
     */
    private boolean expand;
    /**
     * Starts as an empty list, so getChildren never returns null for a new node. setChildren can
     * replace it with null, though. getChildren returns the list itself, so adding to the returned
     * list changes this node.
     */
    private List<DocCatalogBean> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDirectorycode() {
        return directorycode;
    }

    public void setDirectorycode(String directorycode) {
        this.directorycode = directorycode;
    }

    public String getDirectorytype() {
        return directorytype;
    }

    public void setDirectorytype(String directorytype) {
        this.directorytype = directorytype;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getResourcecount() {
        return resourcecount;
    }

    public void setResourcecount(String resourcecount) {
        this.resourcecount = resourcecount;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<DocCatalogBean> getChildren() {
        return children;
    }

    public void setChildren(List<DocCatalogBean> children) {
        this.children = children;
    }
}
