/*
 * Holds one user's profile fields (avatar, nickname, signature, level, sex and a follow flag)
 * behind plain getters and setters, with no logic of its own.
 */
package cn.melbelia.kozhibo.dto;

public class SearchUserDto {

    private String avatar;
    /**
     * An int code whose values are decided by the caller; it reads 0 until set, and sex and level
     * behave the same way.
     */
    private int isFollow;
    private int level;
    private String nickName;
    private int sex;
    private String signature;
    /**
     * A String here, unlike BlackListDto.
     */
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Callers that need a numeric id must parse this String themselves and handle a null value.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
