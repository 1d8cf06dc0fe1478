/*
 * Plain model for a related book or resource: creator, institution, introduction, ISBN code, main
 * title, a total count and a path. Each accessor reads or writes one field, and every value is a
 * String with no conversion.
 */
package com.rw.learning.platform.model;

public class RelationItem {
    private String creator;
    private String creatorinstitution;
    private String introduction;
    private String isbncode;
    private String maintitle;
    /**
     * The total is a String. Its accessors keep the underscore as get_Total and set_Total, so code
     * using that name must match it exactly.
     */
    private String _Total;
    /**
     * Returned exactly as stored, with no joining or checking of the path.
     */
    private String path;

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorinstitution() {
        return creatorinstitution;
    }

    public void setCreatorinstitution(String creatorinstitution) {
        this.creatorinstitution = creatorinstitution;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIsbncode() {
        return isbncode;
    }

    public void setIsbncode(String isbncode) {
        this.isbncode = isbncode;
    }

    public String getMaintitle() {
        return maintitle;
    }

    public void setMaintitle(String maintitle) {
        this.maintitle = maintitle;
    }

    public String get_Total() {
        return _Total;
    }

    public void set_Total(String _Total) {
        this._Total = _Total;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
