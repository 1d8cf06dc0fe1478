package com.tortetec.exam.teacher.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a tree list (classes and their students, question-type catalogues): its id, its
 * parent's id, its name, the object it stands for, and the tree links that TreeHelper sets.
 */
public class Node<T> implements java.io.Serializable {
    private String id;
    private String pId;
    private String name;
    private T bean;
    private String numOrClass;
    private String practice;
    private int typeLevel;
    /** "1" when the server says that the node has children to load. */
    private String isParent = "0";
    private boolean isExpand;
    private boolean isChecked;
    /** Set while a node was just added and not yet shown. */
    public boolean isNewAdd;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node() {
    }

    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public Node(String id, String pId, String name, T bean) {
        this(id, pId, name);
        this.bean = bean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public String getNumOrClass() {
        return numOrClass;
    }

    public void setNumOrClass(String numOrClass) {
        this.numOrClass = numOrClass;
    }

    public String getPractice() {
        return practice;
    }

    public void setPractice(String practice) {
        this.practice = practice;
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    public void setTypeLevel(int typeLevel) {
        this.typeLevel = typeLevel;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent ? "1" : "0";
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** Collapsing a node collapses everything below it too. */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** Depth in the tree: 0 for a root. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** True when every node above this one is expanded (a root counts as shown). */
    public boolean isParentExpand() {
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
