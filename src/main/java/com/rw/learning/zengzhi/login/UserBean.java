package com.rw.learning.zengzhi.login;

import com.rw.learning.network.mode.BaseResult;

/**
 * The signed-in user as the login answer gives it (beside the answer's result and message) and
 * as the database keeps it; ticket is the session key that the local tables are filed under.
 */
public class UserBean<T> extends BaseResult<T> {

    public int UID;
    public String UserID;
    public String UserName;
    public String RealName;
    public String Email;
    public String Mobile;
    public String BranchName;
    public String Role;
    public String VerifyType;
    public String LogoFile;
    public String ticket;

    public int getUID() {
        return UID;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getRole() {
        return Role;
    }

    public String getTicket() {
        return ticket;
    }
}
