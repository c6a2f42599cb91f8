/*
 * One user: a long uid, an avatar and a nickname, with plain accessors and no checks.
 */
package cn.melbelia.kozhibo.dto;

public class GetSupportDto {

    /**
     * A long, 0 until set.
     */
    private long uid;
    private String avatar;
    private String nickName;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
