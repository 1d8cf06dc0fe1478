/*
 * Holds the reply of the SMS-send and mobile-register requests, which the model asks the HTTP
 * layer to parse into this type. The presenter reads the success flag, the status and the message
 * to choose between success and failure.
 */
package com.obnerio.register.model;

public class SmsCode {
    private int _Status;
    private boolean Success;
    private String Salt;
    private String MD5;
    private String Message;

    public int get_Status() {
        return _Status;
    }

    public void set_Status(int _Status) {
        this._Status = _Status;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getSalt() {
        return Salt;
    }

    public void setSalt(String salt) {
        Salt = salt;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
