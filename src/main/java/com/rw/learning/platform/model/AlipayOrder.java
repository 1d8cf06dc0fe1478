/*
 * Extends the common answer with Alipay order fields, so one response carries both the result code
 * and the order to pay; the field names keep the server's underscored spelling.
 */
package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;

/**
 * The order that the server makes for an Alipay payment.
 */
public class AlipayOrder<T> extends BaseResult<T> {
    private String partner;
    private String seller_id;
    private String out_trade_no;
    private String subject;
    /**
     * The amount is text, so it needs parsing before any arithmetic.
     */
    private String total_fee;
    private String notify_url;
    private String privatekey;

    public String getPartner() {
        return partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getPrivatekey() {
        return privatekey;
    }
}
