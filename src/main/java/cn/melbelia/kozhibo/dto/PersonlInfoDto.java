/*
 * Holds a user's full profile as flat fields: counts, ids, level and status codes, physical and
 * preference descriptions, contact handles and social account names. Every field has one getter
 * and one setter, with no validation, copying or derived values. It implements Serializable, so
 * Java serialization can write the object whole, with all its string and primitive fields.
 */
package cn.melbelia.kozhibo.dto;

import java.io.Serializable;

/**
 * The signed-in user's own profile; also cached in Hawk under "userinfo".
 */
public class PersonlInfoDto implements Serializable {

    /**
     * age is stored next to birth, and nothing here keeps the two consistent, so changing birth
     * leaves age as it was.
     */
    private int age;
    /**
     * anchor and supplier are int codes rather than booleans, and they read 0 when unset.
     */
    private int anchor;
    private String avatar;
    /**
     * birth is free text, with no date type or format check.
     */
    private String birth;
    private String city;
    /**
     * countFav and dynamicTotal are counts held as Strings, unlike the long fans and follows, so
     * they cannot be added or compared numerically without parsing.
     */
    private String countFav;
    private String dynamicTotal;
    /**
     * emotionalState, sex, sexType and status are raw int codes, with no constants or range checks
     * in this class.
     */
    private int emotionalState;
    /**
     * fans and follows are longs, so an absent value reads as 0, not null.
     */
    private long fans;
    private String favouriteBodyType;
    private String favouriteFeature;
    private long follows;
    /**
     * id and myId are two separate longs, and nothing here states or enforces how they relate.
     */
    private long id;
    /**
     * identity is a String, so any format rules are left to whoever sets it.
     */
    private String identity;
    /**
     * level is an int that defaults to 0 when unset.
     */
    private int level;
    private String myAttribute;
    private String myBodyType;
    private String myFeature;
    private long myId;
    private String myRole;
    private String nickName;
    private String occupation;
    /**
     * phone and the qq, weibo and weixin account fields are plain Strings, with no format check of
     * any kind.
     */
    private String phone;
    /**
     * province and city are separate Strings, and nothing here checks that the city lies in the
     * province.
     */
    private String province;
    private String qqAccount;
    private int sex;
    private int sexType;
    private String signature;
    /**
     * songs is one String, not a list, so the caller would have to pack several entries into it.
     */
    private String songs;
    private int status;
    private int supplier;
    /**
     * Like the other descriptive fields, wantTo is free text and is null when never set.
     */
    private String wantTo;
    private String weiboAccount;
    private String weixinAccount;

    /**
     * Getters return the stored value directly, so a primitive field never yields null but a
     * String field may.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountFav() {
        return countFav;
    }

    public void setCountFav(String countFav) {
        this.countFav = countFav;
    }

    public String getDynamicTotal() {
        return dynamicTotal;
    }

    public void setDynamicTotal(String dynamicTotal) {
        this.dynamicTotal = dynamicTotal;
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

    public String getFavouriteBodyType() {
        return favouriteBodyType;
    }

    public void setFavouriteBodyType(String favouriteBodyType) {
        this.favouriteBodyType = favouriteBodyType;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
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

    public String getMyBodyType() {
        return myBodyType;
    }

    public void setMyBodyType(String myBodyType) {
        this.myBodyType = myBodyType;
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

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getQqAccount() {
        return qqAccount;
    }

    public void setQqAccount(String qqAccount) {
        this.qqAccount = qqAccount;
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

    public String getSongs() {
        return songs;
    }

    public void setSongs(String songs) {
        this.songs = songs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSupplier() {
        return supplier;
    }

    public void setSupplier(int supplier) {
        this.supplier = supplier;
    }

    public String getWantTo() {
        return wantTo;
    }

    public void setWantTo(String wantTo) {
        this.wantTo = wantTo;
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
