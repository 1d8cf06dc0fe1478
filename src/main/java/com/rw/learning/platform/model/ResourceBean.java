/*
 * Represents one resource row as a leaf item for the expandable recycler adapter library: it
 * reports no children and can never be expanded. Alongside its String identifiers it keeps three
 * boolean flags that only change through their setters.
 */
package com.rw.learning.platform.model;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.ArrayList;
import java.util.List;

public class ResourceBean implements ExpandableListItem{
    /**
     * All three flags start false and nothing in this class computes them; whatever builds the
     * item list must set them itself.
     */
    private boolean isLast = false;
    private boolean isParentInGroup = false;
    private boolean isParentInGroupLast = false;

    /**
     * Identifiers and isread are kept as Strings with no parsing or validation, so any of them may
     * be null.
     */
    private String courseresid;
    private String resourceid;
    private String resourceprivid;
    private String name;
    private String type;
    private String siteid;
    private String isread;
    private  String sourceid;


    /**
     * Builds a new empty ArrayList on each call, so the item always has zero children and anything
     * added to a returned list is gone on the next call.
     */
    @Override
    public List<?> getChildItemList() {
        return new ArrayList<>();
    }

    /**
     * Fixed at false; setExpanded below discards its argument, so after setExpanded(true) this
     * still returns false.
     */
    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public void setExpanded(boolean expanded) {

    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getCourseresid() {
        return courseresid;
    }

    public void setCourseresid(String courseresid) {
        this.courseresid = courseresid;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getResourceprivid() {
        return resourceprivid;
    }

    public void setResourceprivid(String resourceprivid) {
        this.resourceprivid = resourceprivid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public boolean isParentInGroup() {
        return isParentInGroup;
    }

    public void setParentInGroup(boolean parentInGroup) {
        isParentInGroup = parentInGroup;
    }

    public boolean isParentInGroupLast() {
        return isParentInGroupLast;
    }

    public void setParentInGroupLast(boolean parentInGroupLast) {
        isParentInGroupLast = parentInGroupLast;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }
}
