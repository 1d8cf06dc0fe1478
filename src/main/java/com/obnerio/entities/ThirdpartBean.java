/*
 * Carries a result record with a success flag, two int codes, a message and a UserBean, exposed
 * only through plain getters and setters with no checks.
 */
package com.obnerio.entities;

import com.obnerio.database.entities.UserBean;

public class ThirdpartBean {

    private boolean Success;
    /**
     * Read and written through get_Status and set_Status, and kept apart from the result field.
     */
    private int _Status;
    private int result;
    private String Message;
    private UserBean UserData;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public int get_Status() {
        return _Status;
    }

    public void set_Status(int _Status) {
        this._Status = _Status;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public UserBean getUserData() {
        return UserData;
    }

    public void setUserData(UserBean UserData) {
        this.UserData = UserData;
    }

}
