/*
 * Describes one speech activity, with action and activity fields, a book eisbn and a src string,
 * together with a Result holding its scores. Construction goes through builder(), the chained
 * setters and build(). The private constructor copies each builder field, and the bean itself
 * offers only getters. Fields left unset are null, including result.
 */
package com.obnerio.jxpt.xapi.bean;

public class SpeechXapiBean {
    private String action;
    private String actionName;
    private String activityId;
    private String activityName;
    private String activityDesc;
    private String activityType;
    private String eisbn;
    private String src;
    /**
     * Holds the Result object passed to the builder, not a copy, so setter calls on that Result
     * after build() still show through getResult().
     */
    private Result result;

    /**
     * The only way to get a Builder, because the Builder constructor is private.
     */
    public static Builder  builder(){
        return  new Builder();
    }

    private SpeechXapiBean(Builder builder) {
        action = builder.action;
        actionName = builder.actionName;
        activityId = builder.activityId;
        activityName = builder.activityName;
        activityDesc = builder.activityDesc;
        activityType = builder.activityType;
        eisbn = builder.eisbn;
        src = builder.src;
        result = builder.result;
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

    public String getEisbn() {
        return eisbn;
    }

    public String getSrc() {
        return src;
    }

    public Result getResult() {
        return result;
    }


    /**
     * Nothing has to be set before build(). Calling build() twice on the same builder gives two
     * beans that share one Result instance, if one was set, so a change to it shows in both.
     */
    public static final class Builder {
        private String action;
        private String actionName;
        private String activityId;
        private String activityName;
        private String activityDesc;
        private String activityType;
        private String eisbn;
        private String src;
        private Result result;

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

        public Builder eisbn(String val) {
            eisbn = val;
            return this;
        }

        public Builder src(String val) {
            src = val;
            return this;
        }

        public Builder result(Result val) {
            result = val;
            return this;
        }

        public SpeechXapiBean build() {
            return new SpeechXapiBean(this);
        }
    }
}
