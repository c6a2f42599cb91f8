/*
 * Holds one user's home-page profile: identity and IM account, location, profile texts, fan and
 * follow counts, relation flags toward the viewer, live-room fields, and a list of contributor
 * avatars. Everything is stored exactly as set and nothing is computed or checked. The contributor
 * list is stored and returned by reference, so edits made through the getter's result show up in
 * this object.
 */
package cn.melbelia.kozhibo.dto;

import java.util.List;

public class UserhomePageDto {

    private String account;
    /**
     * Null until set, so guard before iterating; the entries keep whatever order the setter
     * received.
     */
    private List<AppContributeBean> appContribute;
    private String avatar;
    private String city;
    private int emotionalState;
    /**
     * The fans and follows counts are longs that read 0 until set.
     */
    private long fans;
    private String favouriteFeature;
    private long follows;
    /**
     * 1 blacked, 2 not.
     */
    private int isBlack;
    /**
     * 1 followed, 2 not.
     */
    private int isFollow;
    /**
     * An int flag whose codes are set by the caller; it reads 0 until set.
     */
    private int isLive;
    private int level;
    private String myAttribute;
    private String myFeature;
    /**
     * A long id, kept apart from account, which is a String.
     */
    private long myId;
    private String myRole;
    private String nickName;
    private int privateRoom;
    private String province;
    /**
     * The roomId and roomPeople fields are longs that read 0 until set.
     */
    private long roomId;
    private long roomPeople;
    /**
     * The sex and sexType fields are independent ints, so setting one leaves the other unchanged.
     */
    private int sex;
    private int sexType;
    private String signature;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<AppContributeBean> getAppContribute() {
        return appContribute;
    }

    /**
     * Stores the given list itself rather than a copy, so the caller's later changes to it are
     * visible here.
     */
    public void setAppContribute(List<AppContributeBean> appContribute) {
        this.appContribute = appContribute;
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

    public int getEmotionalState() {
        return emotionalState;
    }

    public void setEmotionalState(int emotionalState) {
        this.emotionalState = emotionalState;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public String getFavouriteFeature() {
        return favouriteFeature;
    }

    public void setFavouriteFeature(String favouriteFeature) {
        this.favouriteFeature = favouriteFeature;
    }

    public long getFollows() {
        return follows;
    }

    public void setFollows(long follows) {
        this.follows = follows;
    }

    /**
     * Compare against 1 explicitly; an unset field reads 0, which is neither code, so a test such
     * as != 2 would treat it as blacked.
     */
    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    /**
     * Uses the same 1 and 2 coding as isBlack, so test == 1 for followed, because an unset field
     * reads 0.
     */
    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMyAttribute() {
        return myAttribute;
    }

    public void setMyAttribute(String myAttribute) {
        this.myAttribute = myAttribute;
    }

    public String getMyFeature() {
        return myFeature;
    }

    public void setMyFeature(String myFeature) {
        this.myFeature = myFeature;
    }

    public long getMyId() {
        return myId;
    }

    public void setMyId(long myId) {
        this.myId = myId;
    }

    public String getMyRole() {
        return myRole;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPrivateRoom() {
        return privateRoom;
    }

    public void setPrivateRoom(int privateRoom) {
        this.privateRoom = privateRoom;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomPeople() {
        return roomPeople;
    }

    public void setRoomPeople(long roomPeople) {
        this.roomPeople = roomPeople;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Static nested, so instances need no outer object; each list entry carries just one avatar
     * string.
     */
    public static class AppContributeBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
