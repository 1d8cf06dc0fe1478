package com.obnerio.course.courseware.study.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a catalog tree (typeLevel 1 is the top); isParent "true" when the server has children for it, which load on demand; parent is set when the tree is built.
 */
public class TKSubjectTreeData {
    private String id;
    private String name;
    private String isParent;
    private String parentIds;
    private int typeLevel;
    private boolean checked;
    private boolean expand;
    private List<TKSubjectTreeData> children = new ArrayList<>();
    private transient TKSubjectTreeData parent;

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

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    public void setTypeLevel(int typeLevel) {
        this.typeLevel = typeLevel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<TKSubjectTreeData> getChildren() {
        return children;
    }

    public void setChildren(List<TKSubjectTreeData> children) {
        this.children = children;
    }

    public TKSubjectTreeData getParent() {
        return parent;
    }

    public void setParent(TKSubjectTreeData parent) {
        this.parent = parent;
    }

    /** A node with no children in the tree. */
    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }
}
