/*
 * Plain holder for one catalog entry's id, inner code, name, leaf flag and book count, each stored
 * as a String exactly as set, with a getter and setter for each field.
 */
package com.rw.learning.platform.model;

public class CatalogInfo {
    private String catalogid;
    private String cataloginnercode;
    private String catalogname;
    private String isleaf;

    public String getCatalogid() {
        return catalogid;
    }

    public void setCatalogid(String catalogid) {
        this.catalogid = catalogid;
    }

    public String getCataloginnercode() {
        return cataloginnercode;
    }

    public void setCataloginnercode(String cataloginnercode) {
        this.cataloginnercode = cataloginnercode;
    }

    public String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(String catalogname) {
        this.catalogname = catalogname;
    }


    /**
     * The leaf flag is a String, not a boolean, so callers must interpret its value themselves.
     */
    public String getIsleaf() {
        return isleaf;
    }

    public void setIsleaf(String isleaf) {
        this.isleaf = isleaf;
    }

    private String booknum;

    /**
     * The book count is also a String; callers parse it if they need a number.
     */
    public String getBooknum() {
        return booknum;
    }

    public void setBooknum(String booknum) {
        this.booknum = booknum;
    }
}
