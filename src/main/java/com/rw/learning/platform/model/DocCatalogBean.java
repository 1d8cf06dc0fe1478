/*
 * Holds one table-of-contents node: its id, codes, name, title, int level, resource count, an
 * expand flag and its child nodes of the same type, so nodes form a tree.
 */
package com.rw.learning.platform.model;

import java.util.List;

/**
 * A node of a book's table of contents (level 0 = top), with its children.
 */
public class DocCatalogBean {
    private String id;
    private String code;
    private String directorycode;
    private String name;
    private String title;
    private int level;
    private String resourcecount;
    /**
     * expand is the only field with a setter; it starts false, so a node counts as closed until
     * setExpand(true) is called.
     */
    private boolean expand;
    /**
     * getChildren returns the stored list, not a copy; it is null when nothing set it.
     */
    private List<DocCatalogBean> children;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDirectorycode() {
        return directorycode;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public String getResourcecount() {
        return resourcecount;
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
}
