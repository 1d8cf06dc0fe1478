package com.common.xapi.bean;

/**
 * One xAPI statement of the reading app: who did what (action, e.g. "Attended", with its Chinese
 * name) to which activity, when, and the book or resource it concerns. Made with builder(); XApiUtil
 * adds the user and the time and sends it as JSON.
 */
public class XApiBean {

    private String action;
    private String actionName;
    private String activityId;
    private String activityName;
    private String activityType;
    private String startTime;
    private String endTime;
    private BookInfo bookInfo;
    private ResourceInfo resourceInfo;

    private XApiBean() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final XApiBean bean = new XApiBean();

        private Builder() {
        }

        public Builder action(String action) {
            bean.action = action;
            return this;
        }

        public Builder actionName(String actionName) {
            bean.actionName = actionName;
            return this;
        }

        public Builder activityId(String activityId) {
            bean.activityId = activityId;
            return this;
        }

        public Builder activityName(String activityName) {
            bean.activityName = activityName;
            return this;
        }

        public Builder activityType(String activityType) {
            bean.activityType = activityType;
            return this;
        }

        public Builder startTime(String startTime) {
            bean.startTime = startTime;
            return this;
        }

        public Builder endTime(String endTime) {
            bean.endTime = endTime;
            return this;
        }

        public Builder bookInfo(BookInfo bookInfo) {
            bean.bookInfo = bookInfo;
            return this;
        }

        public Builder resourceInfo(ResourceInfo resourceInfo) {
            bean.resourceInfo = resourceInfo;
            return this;
        }

        public XApiBean build() {
            return bean;
        }
    }
}
