/*
 * Mutable result holder for a payment request. It holds numeric result and status codes, an order
 * number and id, a payment id, a need-pay flag and two message strings, all exposed only through
 * plain getters and setters.
 */
package com.obnerio.main.bean;

public class PayResultBean {

    private int result;
    private String orderNo;
    /**
     * _Status, _Message, Status and message are four independent fields; each accessor pair
     * touches only its own field, so readers must pick the one the response filled in.
     */
    private int _Status;
    private String _Message;
    private String Status;
    private String message;
    private int orderID;
    /**
     * Defaults to 0 here, whereas OrderPayResultBean starts the same field at 1.
     */
    private int needPayStatus;
    private int paymentID;

    public int get_Status() {
        return _Status;
    }

    public void set_Status(int _Status) {
        this._Status = _Status;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getNeedPayStatus() {
        return needPayStatus;
    }

    public void setNeedPayStatus(int needPayStatus) {
        this.needPayStatus = needPayStatus;
    }

    public int getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(int paymentID) {
        this.paymentID = paymentID;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
