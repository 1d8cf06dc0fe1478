/*
 * Holds a search hit's id, title, info, source and flag, plus chechBox. flag and chechBox have
 * setters, so both can change in place after the hit is filled; chechBox starts false.
 */
package com.rw.learning.platform.model;

/**
 * A literature hit of a search; flag 1 = already related; chechBox = picked.
 */
public class RelationSearchItem {
    private String id;
    private String title;
    private String info;
    private String source;
    private String flag;
    private boolean chechBox;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getSource() {
        return source;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isChechBox() {
        return chechBox;
    }

    public void setChechBox(boolean chechBox) {
        this.chechBox = chechBox;
    }
}
