/*
 * Collects the attributes of one course activity record, twenty strings in all: course, class and
 * group identity, the action and activity fields, start and end times, and the unit, branch and
 * link type the course is tied to. Instances come only from builder(), then the chained setters,
 * then build(). The private constructor copies every builder field, and the class exposes just
 * getters, so no method here changes a built bean. No field is required or checked, and unset ones
 * are null.
 */
package com.obnerio.jxpt.xapi.bean;

public class XApiBean {

    private String courseId;
    private String classId;
    private String action;
    private String actionName;
    private String activityId;
    private String activityName;
    private String activityDesc;
    private String activityType;
    private String startTime;
    private String endTime;
    private String courseUserName;
    private String courseName;
    private String groupName;
    private String groupId;
    private String className;
    /**
     * Kept as a string and never parsed here, so a value like "30" or "abc" is stored and returned
     * unchanged.
     */
    private String classStuNum;

    /**
     * 课程关联的单位名称
     */
    private String linkUnitName;

    /**
     * 课程关联的单位id
     */
    private String linkUnitId;

    /**
     * 课程关联的品牌商id
     */
    private String linkBranchId;

    /**
     * 课程关联类型
     */
    private String linkType;


    /**
     * Assigns each field from the builder by name, so the order in which the builder declares them
     * has no effect; there, linkBranchId comes before linkUnitId. Adding a field means adding it
     * to this class, the builder, a builder setter, this constructor and a getter.
     */
    private XApiBean(Builder builder) {
        courseId = builder.courseId;
        classId = builder.classId;
        action = builder.action;
        actionName = builder.actionName;
        activityId = builder.activityId;
        activityName = builder.activityName;
        activityDesc = builder.activityDesc;
        activityType = builder.activityType;
        startTime = builder.startTime;
        endTime = builder.endTime;
        courseUserName = builder.courseUserName;
        courseName = builder.courseName;
        groupName = builder.groupName;
        groupId = builder.groupId;
        className = builder.className;
        classStuNum = builder.classStuNum;
        linkUnitName = builder.linkUnitName;
        linkUnitId = builder.linkUnitId;
        linkBranchId = builder.linkBranchId;
        linkType = builder.linkType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getClassId() {
        return classId;
    }

    public String getAction() {
        return action;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getActivityType() {
        return activityType;
    }

    /**
     * Returned exactly as supplied: the class applies no time format and does not check that
     * startTime comes before endTime.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCourseUserName() {
        return courseUserName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassStuNum() {
        return classStuNum;
    }

    public String getLinkUnitName() {
        return linkUnitName;
    }

    public String getLinkUnitId() {
        return linkUnitId;
    }

    public String getLinkBranchId() {
        return linkBranchId;
    }

    public String getLinkType() {
        return linkType;
    }


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds values between setter calls. Each setter overwrites its field and returns this
     * builder, so a chain such as builder().courseId("c1").classId("k2").build() reads left to
     * right, and a repeated call keeps the last value.
     */
    public static final class Builder {

        private String courseId;
        private String classId;
        private String action;
        private String actionName;
        private String activityId;
        private String activityName;
        private String activityDesc;
        private String activityType;
        private String startTime;
        private String endTime;
        private String courseUserName;
        private String courseName;
        private String groupName;
        private String groupId;
        private String className;
        private String classStuNum;
        private String linkUnitName;
        private String linkBranchId;
        private String linkUnitId;
        private String linkType;


        /**
         * Private, so builders come only from XApiBean.builder().
         */
        private Builder() {
        }

        public Builder courseId(String val) {
            courseId = val;
            return this;
        }

        public Builder classId(String val) {
            classId = val;
            return this;
        }

        public Builder action(String val) {
            action = val;
            return this;
        }

        public Builder actionName(String val) {
            actionName = val;
            return this;
        }

        public Builder activityId(String val) {
            activityId = val;
            return this;
        }

        public Builder activityName(String val) {
            activityName = val;
            return this;
        }

        public Builder activityDesc(String val) {
            activityDesc = val;
            return this;
        }

        public Builder activityType(String val) {
            activityType = val;
            return this;
        }

        public Builder startTime(String val) {
            startTime = val;
            return this;
        }

        public Builder endTime(String val) {
            endTime = val;
            return this;
        }

        public Builder courseUserName(String val) {
            courseUserName = val;
            return this;
        }

        public Builder courseName(String val) {
            courseName = val;
            return this;
        }

        public Builder groupName(String val) {
            groupName = val;
            return this;
        }

        public Builder groupId(String val) {
            groupId = val;
            return this;
        }

        /**
         * From here on, the setters name the parameter after the field, so the this. prefix is
         * needed. Without it, the assignment would hit the parameter and the field would stay
         * null.
         */
        public Builder className(String className) {
            this.className = className;
            return this;
        }

        public Builder classStuNum(String classStuNum) {
            this.classStuNum = classStuNum;
            return this;
        }

        public Builder linkUnitName(String linkUnitName) {
            this.linkUnitName = linkUnitName;
            return this;
        }

        public Builder linkUnitId(String linkUnitId) {
            this.linkUnitId = linkUnitId;
            return this;
        }

        public Builder linkBranchId(String linkBranchId) {
            this.linkBranchId = linkBranchId;
            return this;
        }

        public Builder linkType(String linkType) {
            this.linkType = linkType;
            return this;
        }

        /**
         * Can be called repeatedly, and each call makes a new XApiBean from the builder's current
         * values. So one builder can act as a template: build, change activityId, then build again
         * to get two beans that differ only in that field.
         */
        public XApiBean build() {
            return new XApiBean(this);
        }
    }
}
