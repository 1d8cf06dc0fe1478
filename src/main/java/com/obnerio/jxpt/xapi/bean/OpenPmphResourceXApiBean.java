/*
 * Holds one fixed set of string attributes about an action on a book resource, such as its ISBN,
 * location, times and a source id and type. Callers get a Builder from builder(), chain its
 * setters in any order, then call build(). The private constructor copies every builder field into
 * the new bean, and the bean exposes only getters, so no method here changes it once it is built.
 * Nothing is validated: a field never set stays null, and the times are plain strings with no
 * format check.
 */
package com.obnerio.jxpt.xapi.bean;

public class OpenPmphResourceXApiBean {

    private String action;

    private String actionName;

    private String activityType;

    private String isbn;

    private String location;

    private String bookName;

    private String startTime;

    private String endTime;

    /**
     * 课程id
     */
    private String sourceId;

    /**
     * 课程类型
     */
    private String sourceType;

    /**
     * Reads each field straight from the builder and keeps no reference to it, so a builder call
     * made after build() does not reach this instance; only build() can call this constructor.
     */
    private OpenPmphResourceXApiBean(Builder builder) {
        action = builder.action;
        actionName = builder.actionName;
        activityType = builder.activityType;
        isbn = builder.isbn;
        location = builder.location;
        bookName = builder.bookName;
        startTime = builder.startTime;
        endTime = builder.endTime;
        sourceId = builder.sourceId;
        sourceType = builder.sourceType;
    }

    public String getAction() {
        return action;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getLocation() {
        return location;
    }

    public String getBookName() {
        return bookName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable and unsynchronized, and each setter returns this same builder. One builder can call
     * build() repeatedly, each time making a new bean from the values set so far. For example, set
     * isbn, build, then set bookName and build again: this gives two beans with the same isbn, and
     * only the second has a bookName.
     */
    public static final class Builder {
        private String action;
        private String actionName;
        private String activityType;
        private String isbn;
        private String location;
        private String bookName;
        private String startTime;
        private String endTime;
        private String sourceId;

        private String sourceType;

        private Builder() {
        }

        public Builder action(String val) {
            action = val;
            return this;
        }

        public Builder actionName(String val) {
            actionName = val;
            return this;
        }

        public Builder activityType(String val) {
            activityType = val;
            return this;
        }

        public Builder isbn(String val) {
            isbn = val;
            return this;
        }

        public Builder location(String val) {
            location = val;
            return this;
        }

        public Builder bookName(String val) {
            bookName = val;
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

        public Builder sourceId(String val) {
            sourceId = val;
            return this;
        }

        /**
         * Unlike the other setters, this one names its parameter after the field, so the this.
         * prefix is what makes the assignment reach the field and not the parameter.
         */
        public Builder sourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public OpenPmphResourceXApiBean build() {
            return new OpenPmphResourceXApiBean(this);
        }
    }
}
