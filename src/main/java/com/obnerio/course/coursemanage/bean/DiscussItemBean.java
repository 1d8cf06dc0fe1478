/*
 * Holds one discussion under a courseware entry as a leaf in an expandable list. Getters and
 * setters carry the discussion's fields, and the ExpandableListItem methods make the item
 * childless and never expanded. CoursewareBean returns a list of these as its children when its
 * discussion flag is on.
 */
package com.obnerio.course.coursemanage.bean;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程课件讨论实体
 */

public class DiscussItemBean implements ExpandableListItem {

    /**
     * isread	V	s	课程课件讨论阅读状态
     * infoid	V	s	课程课件讨论信息ID
     * title	V	s	课程课件讨论标题
     * courseitemid	V	s	课程课件ID
     * permitreply	V	s	是否允许回复
     * relationStudyName	V	s	班级名称
     * id	V	s	课程课件讨论ID
     * replycount	V	s	回复数量
     */


    private String isread;
    private String infoid;
    private String title;
    private String courseitemid;
    private String id;
    /**
     * The reply count is kept as a String; parse it before doing arithmetic.
     */
    private String replycount;
    private String permitreply;
    private String relationStudyName;
    private String courseItemPrivID;
    /**
     * isLast starts out false, as do isParentInGroup and isParentInGroupLast, which are declared
     * further down.
     */
    private boolean isLast = false;

    public String getCourseItemPrivID() {
        return courseItemPrivID;
    }

    public void setCourseItemPrivID(String courseItemPrivID) {
        this.courseItemPrivID = courseItemPrivID;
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

    private boolean isParentInGroup = false;
    private boolean isParentInGroupLast = false;

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourseitemid() {
        return courseitemid;
    }

    public void setCourseitemid(String courseitemid) {
        this.courseitemid = courseitemid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getPermitreply() {
        return permitreply;
    }

    public void setPermitreply(String permitreply) {
        this.permitreply = permitreply;
    }


    /**
     * Returns a new empty list on each call rather than null, so callers can iterate it without a
     * null check; adding to it has no effect on the bean.
     */
    @Override
    public List<?> getChildItemList() {
        return new ArrayList<>();
    }

    /**
     * Always false, and setExpanded below ignores its argument, so this item never reports itself
     * as expanded.
     */
    @Override
    public boolean isExpanded() {
        return false;
    }

    /**
     * Does nothing; no expansion state is stored for discussion items.
     */
    @Override
    public void setExpanded(boolean expanded) {

    }

    public String getRelationStudyName() {
        return relationStudyName;
    }

    public void setRelationStudyName(String relationStudyName) {
        this.relationStudyName = relationStudyName;
    }

}
