/*
 * Plain mutable holder for one user's record: a token object, a numeric id, a set of identity,
 * contact, branch, role and permission values kept as strings, and a result code with status and
 * message text. Every field is reached only through its own getter and setter pair. These copy the
 * value in or out with no checks, conversion or defaults, so a fresh instance holds null strings,
 * a null token and zeros for id and result.
 */
package com.obnerio.database.entities;

/**
 * 用户描述
 */
public class UserBean {
    /**
     * Token object kept by reference: getSsoToken returns the same instance given to setSsoToken,
     * so changes made through either side are seen by the other.
     */
    private TokenBean ssoToken;
    /**
     * Numeric id, separate from the string UID and UserID fields; each of the three is set
     * independently and nothing keeps them in step.
     */
    private long id;
    private String UID;
    private String UserName;
    private String RealName;
    private String Mobile;
    private String Tel;
    private String Email;
    private String Address;
    private String LogoFile;
    private String ShareStatus;
    private String Role;
    /**
     * Held and returned exactly as set; the getter does no masking or hashing.
     */
    private String Password;
    private String BranchName;
    private String UserID;
    private String VerifyType;
    private String BranchId;
    /**
     * Stored as text rather than a boolean, so callers must interpret the string themselves.
     */
    private String PermitCreateClass;

    /**
     * Primitive int, so it reads 0 rather than null until setResult is called, unlike status and
     * message, which stay null.
     */
    private int result;
    private String status;
    private String message;

    public TokenBean getSsoToken() {
        return ssoToken;
    }
    public void setSsoToken(TokenBean ssoToken) {
        this.ssoToken = ssoToken;
    }

    public long getId() {
        return this.id;
    }
    public void setId(long id) {
        this.id = id;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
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

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLogoFile() {
        return LogoFile;
    }

    public void setLogoFile(String logoFile) {
        LogoFile = logoFile;
    }

    public String getShareStatus() {
        return ShareStatus;
    }

    public void setShareStatus(String shareStatus) {
        ShareStatus = shareStatus;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getVerifyType() {
        return VerifyType;
    }

    public void setVerifyType(String verifyType) {
        VerifyType = verifyType;
    }

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String branchId) {
        BranchId = branchId;
    }

    public String getPermitCreateClass() {
        return PermitCreateClass;
    }

    public void setPermitCreateClass(String permitCreateClass) {
        PermitCreateClass = permitCreateClass;
    }
}
