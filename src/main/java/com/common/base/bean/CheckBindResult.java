package com.common.base.bean;

/**
 * Response to the device binding check: BindStatus "N" means this device is no longer bound to the user.
 */
public class CheckBindResult {
    private int result;
    private String message;
    private String BindStatus;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBindStatus() {
        return BindStatus;
    }

    public void setBindStatus(String BindStatus) {
        this.BindStatus = BindStatus;
    }
}
