/*
 * Holds a user's profile data in the same shape as RedPackDto, without brith, signature and
 * totalAmount and with an added isFriend flag.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class RedPackRainDto {

    private String addr;
    private String avatar;
    private String concernNum;
    private String fansNum;
    private String goldCoin;
    /**
     * isFriend is an int, not a boolean, and reads 0 until set. This class does not define what
     * its values mean.
     */
    private int isFriend;
    private String nikeName;
    private int sex;
    /**
     * A long like RedPackDto's userId, so the two types can share ids without conversion. Counts
     * such as fansNum stay text.
     */
    private long userId;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(String concernNum) {
        this.concernNum = concernNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(String goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
