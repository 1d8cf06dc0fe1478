/*
 * Carries one member's profile as returned by the loadMemberInfo request, together with the
 * request outcome in result, message and status. The presenter treats result 1 as success and
 * hands the whole object to the view; any other value makes it show message, or a generic error,
 * and close the screen. The capitalized field names match the JSON keys the model sends for the
 * same data, such as UserName and RealName.
 */
package com.obnerio.persioncenter.model;

public class UserInfoResult {

    private String UID;
    private String UserName;
    private String RealName;
    private String Mobile;
    private String Tel;
    private String Email;
    private String Address;
    private String LogoFile;
    private String ShareStatus;
    private String BranchName;
    private String message;
    /**
     * Stays 0 when the response leaves it out, which the presenter handles like any other non-1
     * failure.
     */
    private int result;
    private String status;

    private String LogoPath;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getLogoFile() {
        return LogoFile;
    }

    public void setLogoFile(String LogoFile) {
        this.LogoFile = LogoFile;
    }

    public String getShareStatus() {
        return ShareStatus;
    }

    public void setShareStatus(String ShareStatus) {
        this.ShareStatus = ShareStatus;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogoPath() {
        return LogoPath;
    }

    /**
     * The parameter is lowercase, so the field is assigned without this; the other setters share
     * their field's name and need this.
     */
    public void setLogoPath(String logoPath) {
        LogoPath = logoPath;
    }
}
