/*
 * Extends BaseResult with eight string fields that have getters only, so this class never changes
 * them.
 */
package com.obnerio.mine.bean;

import com.elnelio.common.net.BaseResult;

/** The answer of teacherVerifyCheck: the user's last qualification request and its audit state (isverify). */
public class AuthenticationCheck<T> extends BaseResult<T> {
    /**
     * isverify is a string, not a flag, so callers compare its text.
     */
    private String isverify;
    private String name;
    private String school;
    private String subject;
    private String phone;
    private String code;
    private String codeName;
    private String reason;

    public String getIsverify() {
        return isverify;
    }

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }

    public String getSubject() {
        return subject;
    }

    public String getPhone() {
        return phone;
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
