/*
 * Adds the fields of a teacher verification request to BaseResult<T>: the status isverify, the
 * name, phone, school, subject and code sent with it, codeName, and the reason for a refusal. T is
 * not used here; it is only passed on to BaseResult.
 */
package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;

/**
 * The state of a teacher verification request: isverify, the data sent and the reason of a refusal.
 */
public class AuthenticationCheck<T> extends BaseResult<T> {
    private String isverify;
    private String name;
    private String phone;
    private String school;
    private String subject;
    private String code;
    private String codeName;
    private String reason;

    public String getIsverify() {
        return isverify;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchool() {
        return school;
    }

    public String getSubject() {
        return subject;
    }

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getReason() {
        return reason;
    }
}
