/*
 * Holds a user's profile: address, avatar, nickname and signature as text, follow and fan counts
 * as ints, and two int flags.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class UserInfoDto {

    private String addr;
    /**
     * associateId is text, while other profile types here, such as RedPackDto, keep the user id as
     * a long.
     */
    private String associateId;
    /**
     * attention and fans are ints that read 0 until set, unlike RedPackDto, which keeps its counts
     * as text.
     */
    private int attention;
    private String avatar;
    private int fans;
    /**
     * ifHuGuan and ifsignature are ints, not booleans. This class defines no meaning for their
     * values, and both read 0 until set.
     */
    private int ifHuGuan;
    private int ifsignature;
    private String nickname;
    private int sex;
    private String signature;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAssociateId() {
        return associateId;
    }

    public void setAssociateId(String associateId) {
        this.associateId = associateId;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getIfHuGuan() {
        return ifHuGuan;
    }

    public void setIfHuGuan(int ifHuGuan) {
        this.ifHuGuan = ifHuGuan;
    }

    public int getIfsignature() {
        return ifsignature;
    }

    public void setIfsignature(int ifsignature) {
        this.ifsignature = ifsignature;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
}
