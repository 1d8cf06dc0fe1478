/*
 * Holds one help-list row as plain getter and setter pairs with no checks: every field starts
 * null, and any string, null included, is stored exactly as given.
 */
package com.obnerio.contract.model;

/**
 * One entry of the help list: its id, title, subtitle and logo.
 */
public class UserHelpBean {
    /**
     * The id is a string, not a number, so any text is kept as it is.
     */
    private String id;
    private String title;
    private String subtitle;
    private String logofile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLogofile() {
        return logofile;
    }

    public void setLogofile(String logofile) {
        this.logofile = logofile;
    }
}
