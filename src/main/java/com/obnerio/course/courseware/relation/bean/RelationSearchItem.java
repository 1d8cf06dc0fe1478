/*
 * Holds one entry of a relation list or search as server strings, plus chechBox, a local flag that
 * the screen sets when the user ticks the entry. flag and chechBox are separate: an entry the
 * server marks as already related ("1") is not ticked here unless something sets chechBox.
 */
package com.obnerio.course.courseware.relation.bean;

/**
 * One literature, textbook or PBL of a list or search; flag "1" when it is already related, chechBox when the user ticked it.
 */
public class RelationSearchItem {
    private String id;
    private String title;
    private String source;
    private String info;
    private String isbnCode;
    private String flag;
    /**
     * A primitive boolean, so it starts false for each new item and is not tied to flag in any
     * way.
     */
    private boolean chechBox;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIsbnCode() {
        return isbnCode;
    }

    public void setIsbnCode(String isbnCode) {
        this.isbnCode = isbnCode;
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
