/*
 * Tree node for a collection folder: children holds nested nodes, and expand holds whether this
 * node is shown open.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class Collection implements Serializable {
    public String id;
    public String name;
    public String parentId;
    public int ownNum;
    public int num;
    public int typeLevel;
    public boolean expand;
    public LinkedList<Collection> children = new LinkedList<>();

    /**
     * Returns false for a null or empty child list, so callers need no separate null test.
     */
    public boolean hasChild() {
        return null != children && children.size() > 0;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

}
