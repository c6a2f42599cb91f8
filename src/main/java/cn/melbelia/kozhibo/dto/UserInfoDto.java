/*
 * Holds the signed-in user's data: a numeric id, profile fields, a session id, a login type, the
 * IM account and signature, three linked-account strings, a gender choice and an account status.
 * It is a plain bean with getters and setters and no validation; each int reads 0 and each String
 * reads null until set.
 */
package cn.melbelia.kozhibo.dto;

/**
 * Login/session payload.
 */
public class UserInfoDto {
    /**
     * Live (IM) account.
     */
    private String account;
    private String avatar;
    private long id;
    /**
     * An int code whose values are fixed outside this class; it reads 0 until set.
     */
    private int loginType;
    private String nickName;
    private String phone;
    /**
     * Each linked account is a separate String, so one can be set while the others stay null.
     */
    private String qqAccount;
    /**
     * Null until set; check it before attaching it to later requests.
     */
    private String sessionId;
    /**
     * 0 until chosen at first login.
     */
    private int sexType;
    /**
     * Live (IM) user signature.
     */
    private String sign;
    /**
     * 2 when the account is banned.
     */
    private int status;
    private String weiboAccount;
    private String weixinAccount;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQqAccount() {
        return qqAccount;
    }

    public void setQqAccount(String qqAccount) {
        this.qqAccount = qqAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSexType() {
        return sexType;
    }

    /**
     * Storing any non-zero value counts as the first-login choice being made, since 0 means not
     * yet chosen.
     */
    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No range check is done here; only the value 2 carries the banned meaning given in the field
     * note.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getWeiboAccount() {
        return weiboAccount;
    }

    public void setWeiboAccount(String weiboAccount) {
        this.weiboAccount = weiboAccount;
    }

    public String getWeixinAccount() {
        return weixinAccount;
    }

    public void setWeixinAccount(String weixinAccount) {
        this.weixinAccount = weixinAccount;
    }
}
