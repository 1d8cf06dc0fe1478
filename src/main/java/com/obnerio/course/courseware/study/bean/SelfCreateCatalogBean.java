package com.obnerio.course.courseware.study.bean;

/**
 * One own catalog, or one catalog related to a unit; source tells whose tree it is from.
 */
public class SelfCreateCatalogBean {
    private String catalogid;
    private String catalogname;
    private String source;
    private String isParent;

    public String getCatalogid() {
        return catalogid;
    }

    public void setCatalogid(String catalogid) {
        this.catalogid = catalogid;
    }

    public String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(String catalogname) {
        this.catalogname = catalogname;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }
}
