/*
 * Mutable result holder for an order-payment request. It carries numeric and text status fields, a
 * message, a payment URL string, a PaymentURL object and a payment type, all reached through plain
 * accessors.
 */
package com.obnerio.main.bean;

public class OrderPayResultBean {

    private int result;
    /**
     * _Status (int) and Status (String) are separate fields with their own accessors; setting one
     * never changes the other.
     */
    private int _Status;
    /**
     * Starts at 1, unlike the other int fields, which stay 0 until set.
     */
    private int needPayStatus = 1;
    private String _Message;
    private String alipayUrl;
    private String Status;
    private PaymentURL paymentURL;
    private String paymentType;

    public int get_Status() {
        return _Status;
    }

    public void set_Status(int _Status) {
        this._Status = _Status;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String get_Message() {
        return _Message;
    }

    public void set_Message(String _Message) {
        this._Message = _Message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public int getNeedPayStatus() {
        return needPayStatus;
    }

    public void setNeedPayStatus(int needPayStatus) {
        this.needPayStatus = needPayStatus;
    }

    public String getAlipayUrl() {
        return alipayUrl;
    }

    public void setAlipayUrl(String alipayUrl) {
        this.alipayUrl = alipayUrl;
    }

    public PaymentURL getPaymentURL() {
        return paymentURL;
    }

    public void setPaymentURL(PaymentURL paymentURL) {
        this.paymentURL = paymentURL;
    }
}
