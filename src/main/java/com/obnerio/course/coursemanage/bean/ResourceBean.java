/*
 * Acts as a leaf row in the expandable list. It implements ExpandableListItem but reports no
 * children and is never expanded, so the adapter can show it without opening anything under it.
 * Besides the server's ids and names, it carries three boolean flags that start false and change
 * only through their setters. A list rebuilt from fresh beans must therefore set them again.
 */
package com.obnerio.course.coursemanage.bean;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

/**
 * A resource related to a course unit (a row under its unit in the course lists).
 */
public class ResourceBean implements ExpandableListItem {
    private boolean isLast = false;
    private boolean isParentInGroup = false;
    private boolean isParentInGroupLast = false;

    /**
     * The ids below are kept exactly as given, with no parsing, so a missing id stays null and an
     * empty one stays empty.
     */
    private String courseresid;
    private String resourceid;
    private String resourceprivid;
    private String name;
    private String type;
    private String siteid;
    private String isread;
    private String sourceid;
    private String courseitemid;
    private String courseprivid;
    /**
     * The group and unit ids and names travel with each resource, so one row holds the unit it is
     * listed under and that unit's group.
     */
    private String groupId;
    private String groupName;
    private String unitId;
    private String unitName;
    private String buildoneself;

    /**
     * Returns null rather than an empty list to mark the resource as a leaf, so any code that
     * walks child items must handle null.
     */
    @Override
    public List<?> getChildItemList() {
        return null;
    }

    /**
     * Always false, and setExpanded ignores its argument, so a request to expand this row has no
     * effect and it stays closed.
     */
    @Override
    public boolean isExpanded() {
        return false;
    }

    /**
     * Does nothing, which keeps isExpanded constant.
     */
    @Override
    public void setExpanded(boolean expanded) {
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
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

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getCourseitemid() {
        return courseitemid;
    }

    public void setCourseitemid(String courseitemid) {
        this.courseitemid = courseitemid;
    }

    public String getCourseprivid() {
        return courseprivid;
    }

    public void setCourseprivid(String courseprivid) {
        this.courseprivid = courseprivid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getBuildoneself() {
        return buildoneself;
    }

    public void setBuildoneself(String buildoneself) {
        this.buildoneself = buildoneself;
    }
}
