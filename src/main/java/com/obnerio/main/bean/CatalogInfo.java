/*
 * Holds one catalog entry's id, inner code, name, leaf flag and book count, all as strings with
 * plain getters and setters and no checks.
 */
package com.obnerio.main.bean;

public class CatalogInfo {

    private String catalogid;
    private String cataloginnercode;
    private String catalogname;
    /**
     * Leaf flag and book count are text, so callers compare or parse them themselves; both are
     * null until set.
     */
    private String isleaf;
    private String booknum;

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

    public String getIsleaf() {
        return isleaf;
    }

    public void setIsleaf(String isleaf) {
        this.isleaf = isleaf;
    }

    public String getBooknum() {
        return booknum;
    }

    public void setBooknum(String booknum) {
        this.booknum = booknum;
    }
}
