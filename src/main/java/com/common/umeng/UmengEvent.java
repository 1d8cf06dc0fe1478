/*
 * Carries one login result from UMThirdPartLogin: the data constructor leaves both error fields
 * null and the error constructor leaves data null, so subscribers can tell the cases apart by
 * which fields are set.
 */
package com.common.umeng;

import java.util.Map;

/**
 * @describe umeng友盟登录回调
 *
 */
public class UmengEvent {
    private String type;
    private String errorCode;
    private String errorMessage;
    private Map<String, String> data;

    public UmengEvent(String type, String code, String message) {
        this.type = type;
        this.errorCode = code;
        this.errorMessage = message;
    }

    public UmengEvent(String type, Map<String, String> data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
