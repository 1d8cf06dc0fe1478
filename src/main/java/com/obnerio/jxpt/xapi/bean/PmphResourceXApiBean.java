/*
 * Carries the same eight action, book and time attributes as OpenPmphResourceXApiBean, without the
 * source id and type. It is built only through builder(), the chained setters and build(). The
 * private constructor copies the eight builder fields, and with getters only, the values stay as
 * they were at build time. Unset fields are null, and no value is checked.
 */
package com.obnerio.jxpt.xapi.bean;

public class PmphResourceXApiBean {

    private String action;

    private String actionName;

    private String activityType;

    private String isbn;

    private String location;

    private String bookName;

    private String startTime;

    private String endTime;

    /**
     * Copies field by field and keeps no reference to the builder, so a value set on the builder
     * after build() does not change this instance.
     */
    private PmphResourceXApiBean(Builder builder) {
        action = builder.action;
        actionName = builder.actionName;
        activityType = builder.activityType;
        isbn = builder.isbn;
        location = builder.location;
        bookName = builder.bookName;
        startTime = builder.startTime;
        endTime = builder.endTime;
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


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter returns the same builder so calls can be chained, and setting a field twice
     * keeps the last value. build() may be called more than once, and each call makes a separate
     * bean from the current values.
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


        public PmphResourceXApiBean build() {
            return new PmphResourceXApiBean(this);
        }
    }
}
