package com.obnerio.login.model;

import com.elnelio.common.net.BaseResult;

/**
 * The answer of an SMS or social login: the user in data, or an errorState such as
 * "User_NeedVerify" (the phone is linked to linkUser; safeTicket carries the verification on) or
 * "User_NeedRegist". A social registration that needs verifying also carries socialTicket.
 */
public class SmsLoginResult<T> extends BaseResult<T> {
    private String errorState;
    private String linkUser;
    private String safeTicket;
    private String socialTicket;

    public String getErrorState() {
        return errorState;
    }

    public String getLinkUser() {
        return linkUser;
    }

    public String getSafeTicket() {
        return safeTicket;
    }

    public String getSocialTicket() {
        return socialTicket;
    }
}
