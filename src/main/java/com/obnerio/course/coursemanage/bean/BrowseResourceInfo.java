/*
 * Holds the browse answer for one resource as plain string properties, with no checks or defaults.
 * Each getter returns null until its setter, or whatever fills the object, supplies a value.
 * Nothing here reads or combines the fields, so how a resource is opened depends entirely on the
 * code that uses them.
 */
package com.obnerio.course.coursemanage.bean;

/**
 * What cmd=browseResource answers for a resource: where its content lies and how to open it.
 */
public class BrowseResourceInfo {
    private String name;
    private String path;
    private String isbn;
    private String articleid;
    private String resourcetype;
    private String prop2;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getProp2() {
        return prop2;
    }

    public void setProp2(String prop2) {
        this.prop2 = prop2;
    }
}
