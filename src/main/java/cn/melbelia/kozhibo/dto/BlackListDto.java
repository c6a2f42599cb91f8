/*
 * Plain data holder with one private field per value and a matching getter and setter, no checks,
 * and Java's zero or null until set.
 */
package cn.melbelia.kozhibo.dto;

/**
 * One user row of the black list, fan list, follow list and room shut-up/black lists.
 */
public class BlackListDto {

    private String avatar;
    /**
     * 1 followed, 2 not followed.
     */
    private int isFollow;
    private int level;
    private String nickName;
    /**
     * 0 neutral, 1 male, 2 female.
     */
    private int sex;
    private String signature;
    /**
     * Held as a long; keep it as a long when comparing or storing ids.
     */
    private long uid;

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

    /**
     * Returns the raw code unchecked, so values outside 0 to 2 pass through unchanged.
     */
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

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
