/*
 * Plain data holder for a scan response: a QR code string, an expiry value and an integer code
 * status, each with a getter and setter.
 */
package com.obnerio.mine.bean;

public class ScanResultBean {

    private String qrcode;
    /**
     * 过期时间
     */
    private int expire;
    private int codeStatus;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getCodeStatus() {
        return codeStatus;
    }

    public void setCodeStatus(int codeStatus) {
        this.codeStatus = codeStatus;
    }
}
