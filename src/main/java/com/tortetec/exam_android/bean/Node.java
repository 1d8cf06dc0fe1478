/*
 * Plain holder with a getter and setter for each field. Nodes hold no references to each other;
 * the tree is only implied by one node's pId matching another node's id.
 */
package com.tortetec.exam_android.bean;

/**
 * One entry of a flattened tree (a knowledge point with its answer statistics): its id, its
 * parent's id and level, and the bean it stands for.
 */
public class Node<T> {
    private String id;
    private String pId;
    private String name;
    /**
     * The count, right count and right rate are kept as strings as received; no arithmetic is done
     * on them here.
     */
    private String num;
    private String rightNum;
    private String rightRate;
    private int typeLevel;
    /**
     * The source object this node was built from, typed by the caller.
     */
    private T bean;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    public void setTypeLevel(int typeLevel) {
        this.typeLevel = typeLevel;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
