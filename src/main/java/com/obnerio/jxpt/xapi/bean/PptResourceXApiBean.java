/*
 * Describes one resource opened from a PPT in a course, as a record that cannot change after it is
 * built. Each value is set on a Builder obtained from builder(). build() copies the Builder's
 * fields into a new instance through the private constructor, and the bean exposes only getters.
 * XApiUtil serializes it with Gson, so each field name here becomes a JSON key and its value is
 * sent as is.
 */
package com.obnerio.jxpt.xapi.bean;

/**
 * Immutable record of a resource opened from a PPT courseware of a course. It is created only
 * through builder().build().
 */
public class PptResourceXApiBean {

    /**
     * Gson serializes fields by name, so renaming any field here changes the key the server
     * receives. Fields left null are omitted, because the plain Gson used does not serialize
     * nulls.
     */
    private String courseId;

    private String courseName;

    private String classId;

    private String className;

    private String classCode;

    private String action;

    private String actionName;

    private String activityId;

    private String activityName;

    private String activityType;

    private String courseItemId;

    private String courseItemName;

    private String groupId;

    private String groupName;

    private String isbn;

    /**
     * Kept under this exact name because it is also the JSON key.
     */
    private String srcid;

    private String type;

    private String startTime;

    private String endTime;

    /**
     * Every value is copied out of the Builder, so later setter calls on that Builder do not
     * change a bean that is already built.
     */
    private PptResourceXApiBean(Builder builder) {
        courseId = builder.courseId;
        courseName = builder.courseName;
        classId = builder.classId;
        className = builder.className;
        classCode = builder.classCode;
        action = builder.action;
        actionName = builder.actionName;
        activityId = builder.activityId;
        activityName = builder.activityName;
        activityType = builder.activityType;
        courseItemId = builder.courseItemId;
        courseItemName = builder.courseItemName;
        groupId = builder.groupId;
        groupName = builder.groupName;
        isbn = builder.isbn;
        srcid = builder.srcid;
        type = builder.type;
        startTime = builder.startTime;
        endTime = builder.endTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassCode() {
        return classCode;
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

    public String getActivityType() {
        return activityType;
    }

    public String getCourseItemId() {
        return courseItemId;
    }

    public String getCourseItemName() {
        return courseItemName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getSrcid() {
        return srcid;
    }

    public String getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Each call returns a fresh Builder with every field null, so nothing carries over between
     * statements.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds the values until build(). It is mutable and not synchronized, so one Builder should be
     * filled on one thread.
     */
    public static final class Builder {
        private String courseId;
        private String courseName;
        private String classId;
        private String className;
        private String classCode;
        private String action;
        private String actionName;
        private String activityId;
        private String activityName;
        private String activityType;
        private String courseItemId;
        private String courseItemName;
        private String groupId;
        private String groupName;
        private String isbn;
        private String srcid;
        private String type;
        private String startTime;
        private String endTime;

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {
        }

        /**
         * Each setter stores its value and returns the same Builder so calls can be chained.
         * Passing null clears a value set earlier.
         */
        public Builder courseId(String val) {
            courseId = val;
            return this;
        }

        public Builder courseName(String val) {
            courseName = val;
            return this;
        }

        public Builder classId(String val) {
            classId = val;
            return this;
        }

        public Builder className(String val) {
            className = val;
            return this;
        }

        public Builder classCode(String val) {
            classCode = val;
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

        public Builder activityType(String val) {
            activityType = val;
            return this;
        }

        public Builder courseItemId(String val) {
            courseItemId = val;
            return this;
        }

        public Builder courseItemName(String val) {
            courseItemName = val;
            return this;
        }

        public Builder groupId(String val) {
            groupId = val;
            return this;
        }

        public Builder groupName(String val) {
            groupName = val;
            return this;
        }

        public Builder isbn(String val) {
            isbn = val;
            return this;
        }

        public Builder srcid(String val) {
            srcid = val;
            return this;
        }

        public Builder type(String val) {
            type = val;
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

        /**
         * No field is required or checked. Each call makes a new, independent bean, so one Builder
         * can produce several statements that share values.
         */
        public PptResourceXApiBean build() {
            return new PptResourceXApiBean(this);
        }
    }
}
