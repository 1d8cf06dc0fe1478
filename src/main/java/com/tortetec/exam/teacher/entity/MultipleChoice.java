/*
 * Node of a tree of question types. Server data gives the id, parent id, ancestor id path, name,
 * count, level, parent flag and nested children. The checked and expand flags hold the selection
 * and open state that the tree screens toggle. hasChild guards any recursion over children. The
 * transient parent link lets code walk upward, and neither Java serialization nor Gson writes it,
 * so the parent-child cycle never ends up in serialized output.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

/** A node of the question-type tree that papers are built from. */
public class MultipleChoice implements Serializable {
    private String id;
    private String pid;
    private String parentIds;
    private String name;
    private String num;
    private String practice;
    private int typeLevel;
    private boolean isParent;
    /**
     * Child nodes; either null or empty for a leaf.
     */
    private List<MultipleChoice> children;
    /**
     * UI state kept beside the server fields. Unlike parent it is not transient, so it travels
     * with the node when the node is serialized.
     */
    private boolean checked;
    private boolean expand;
    /** The node above this one, set by the tree adapters (not from the server). */
    public transient MultipleChoice parent;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getParentIds() {
        return parentIds;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPractice() {
        return practice;
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    /**
     * Named getIsParent because the field is isParent. It is a stored flag, separate from
     * hasChild, which looks at the actual children list.
     */
    public boolean getIsParent() {
        return isParent;
    }

    public List<MultipleChoice> getChildren() {
        return children;
    }

    /**
     * False for both a null and an empty list, so callers need no separate null check before
     * recursing.
     */
    public boolean hasChild() {
        return children != null && !children.isEmpty();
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
}
