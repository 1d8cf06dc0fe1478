package com.tortetec.exam_android.module.analysis.examination.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Score of one chapter; chapters form a tree that the list expands and collapses.
 */
public class Type {
    private String name;
    private int num;
    private String rightScore;
    private String rightRate;
    private List<Type> children;
    public transient Type parent;
    public transient boolean isExpand;
    /** True when a sibling follows this node, so its connector line goes on. */
    public transient boolean hasRightNeighbor;

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getRightScore() {
        return rightScore;
    }

    public String getRightRate() {
        return rightRate;
    }

    public List<Type> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    /** Collapses the subtree and links each child to its parent and its next sibling. */
    public void initChildrenStatus() {
        isExpand = false;
        List<Type> list = getChildren();
        for (int i = 0; i < list.size(); i++) {
            Type child = list.get(i);
            child.parent = this;
            child.hasRightNeighbor = i < list.size() - 1;
            child.initChildrenStatus();
        }
    }
}
