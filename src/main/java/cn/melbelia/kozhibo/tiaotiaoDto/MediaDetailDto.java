/*
 * Holds the detail of one media entry: author fields, text and image strings, and view, play and
 * praise counters. It also holds a list of RateMediaDto entries and three booleans named for
 * friendship, liking and self. Plain accessors expose each field. The boolean getters are named
 * isIsFriend, isIslike and isIsmyself because the field names already begin with is.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class MediaDetailDto {

    private String associateId;
    private String avatar;
    private int browsingAmount;
    /**
     * The date is kept as text and not parsed here.
     */
    private String createDate;
    private String details;
    /**
     * These three booleans default to false when never set.
     */
    private boolean isFriend;
    private boolean islike;
    private boolean ismyself;
    private String mainImg;
    private String nickName;
    private int playVolume;
    private int pointPraiseQuantity;
    /**
     * Null until set. The getter returns the stored list itself.
     */
    private List<RateMediaDto> rateMediaList;
    /**
     * A plain int with no checks. This class does not interpret its values.
     */
    private int type;
    private String url;
    /**
     * A long, unlike associateId, which is a string.
     */
    private long userId;
    /**
     * An int kept as given, with no values defined in this class.
     */
    private int windowstatus;

    public String getAssociateId() {
        return associateId;
    }

    public void setAssociateId(String associateId) {
        this.associateId = associateId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getBrowsingAmount() {
        return browsingAmount;
    }

    public void setBrowsingAmount(int browsingAmount) {
        this.browsingAmount = browsingAmount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Under JavaBeans naming, the getter isIsFriend gives a property named isFriend. Renaming the
     * field or the getter changes the property name that reflection-based tools derive.
     */
    public boolean isIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isIslike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public boolean isIsmyself() {
        return ismyself;
    }

    public void setIsmyself(boolean ismyself) {
        this.ismyself = ismyself;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPlayVolume() {
        return playVolume;
    }

    public void setPlayVolume(int playVolume) {
        this.playVolume = playVolume;
    }

    public int getPointPraiseQuantity() {
        return pointPraiseQuantity;
    }

    public void setPointPraiseQuantity(int pointPraiseQuantity) {
        this.pointPraiseQuantity = pointPraiseQuantity;
    }

    public List<RateMediaDto> getRateMediaList() {
        return rateMediaList;
    }

    public void setRateMediaList(List<RateMediaDto> rateMediaList) {
        this.rateMediaList = rateMediaList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getWindowstatus() {
        return windowstatus;
    }

    public void setWindowstatus(int windowstatus) {
        this.windowstatus = windowstatus;
    }
}
