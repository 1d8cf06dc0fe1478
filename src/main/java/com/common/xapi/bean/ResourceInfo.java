/*
 * Works like BookInfo: String fields with setters only, written by Gson under their own names
 * inside resourceInfo. Unset fields are omitted.
 */
package com.common.xapi.bean;

/**
 * The downloaded resource (video, model) that an xAPI statement is about; sent as the statement's
 * "resourceInfo".
 */
public class ResourceInfo {

    private String bookName;
    private String isbn;
    private String name;
    private String path;
    private String resourceType;
    private String typeName;
    /**
     * A String, so it is sent as text rather than a JSON boolean. Renaming the field would change
     * the key.
     */
    private String isAr;
    private String status;
    private String position;

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setIsAr(String isAr) {
        this.isAr = isAr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
