/*
 * A plain holder with no checks. startWxPay copies each field into a PayReq as it is, so a field
 * that was never set goes out as null.
 */
package com.common.pay.wxpay;

/**
 * The WeChat pay order that the server prepared (app id, partner, prepay id, nonce, time stamp,
 * package and sign), as PayUtils.startWxPay hands it to WeChat.
 */
public class WxInfo {

    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * Stored as text and copied to PayReq.nonceStr without being changed.
     */
    private String noncestr;
    /**
     * A String rather than a number, matching PayReq.timeStamp, which it is copied into.
     */
    private String timestamp;
    /**
     * Copied into PayReq.packageValue. The name avoids package, which is a Java keyword.
     */
    private String packageStr;
    /**
     * Stored as given. Nothing in this class computes or checks the signature.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
