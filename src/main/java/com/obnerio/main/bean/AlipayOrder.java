/*
 * A mutable holder of six string fields, each with a getter and setter that keep the field's
 * underscore name, such as getTotal_fee.
 */
package com.obnerio.main.bean;

/**
 * The order data the server gives for an Alipay payment.
 */
public class AlipayOrder {
    private String partner;
    private String subject;
    /**
     * The amount is kept as text, not as a number, so no parsing or rounding happens here.
     */
    private String total_fee;
    private String notify_url;
    private String seller_id;
    private String privatekey;

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }
}
