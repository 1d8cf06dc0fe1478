package com.rw.learning.platform.model;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

/**
 * A subject of the subject catalog, with its children; a child has a parent id, and learns its
 * parent's name and whether it is the last child when the parent opens. select marks the pick.
 */
public class SubjectCatalog implements ExpandableListItem {
    private String code;
    private String name;
    private String parentid;
    private String parentName;
    private boolean expanded;
    private boolean last;
    private boolean select;
    private List<SubjectCatalog> child;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentid() {
        return parentid;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<SubjectCatalog> getChild() {
        return child;
    }

    @Override
    public List<?> getChildItemList() {
        return child;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
