package com.obnerio.login.model;

/**
 * The data of a sent SMS code: the salt and md5 that the SMS login sends back with the code.
 */
public class SmsVerifyCode {
    private String salt;
    private String md5;

    public String getSalt() {
        return salt;
    }

    public String getMd5() {
        return md5;
    }
}
