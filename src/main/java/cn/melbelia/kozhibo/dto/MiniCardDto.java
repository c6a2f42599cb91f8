/*
 * Gathers what a short user card shows: identity, avatar, place, fan and follow counts, gift
 * totals, follow and shut-up flags, level, sex, signature and songs. It has plain fields with
 * getters and setters, no derived values and no checks on the int codes.
 */
package cn.melbelia.kozhibo.dto;

public class MiniCardDto {

    private String account;
    private String avatar;
    private String city;
    private long fans;
    private long follows;
    /**
     * getGif and giveGif are longs whose accessors are named getGetGif and getGiveGif; the doubled
     * get prefix comes from the field name.
     */
    private long getGif;
    private long giveGif;
    /**
     * isFollow and isShutUp are ints, so their getters keep the get prefix instead of using is as
     * a boolean would.
     */
    private int isFollow;
    /**
     * 2 when shut up.
     */
    private int isShutUp;
    private int level;
    /**
     * myId is a long while account is a String, and nothing here links the two.
     */
    private long myId;
    private String nickName;
    /**
     * Sex is an int code with no range check, and an unset value reads as 0.
     */
    private int sex;
    private String signature;
    private String songs;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public long getFollows() {
        return follows;
    }

    public void setFollows(long follows) {
        this.follows = follows;
    }

    public long getGetGif() {
        return getGif;
    }

    public void setGetGif(long getGif) {
        this.getGif = getGif;
    }

    public long getGiveGif() {
        return giveGif;
    }

    public void setGiveGif(long giveGif) {
        this.giveGif = giveGif;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsShutUp() {
        return isShutUp;
    }

    public void setIsShutUp(int isShutUp) {
        this.isShutUp = isShutUp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getMyId() {
        return myId;
    }

    public void setMyId(long myId) {
        this.myId = myId;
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

    public String getSongs() {
        return songs;
    }

    public void setSongs(String songs) {
        this.songs = songs;
    }
}
