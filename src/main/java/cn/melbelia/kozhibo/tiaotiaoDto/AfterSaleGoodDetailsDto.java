/*
 * Holds the details of one after-sales record: a picture string, a reason, a reply and its time, a
 * start time, an int status code, and the avatar, nickname and shop id shown with it. It has
 * fields with getters and setters only.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class AfterSaleGoodDetailsDto {

    private String afterPic;
    private String afterReason;
    private String afterReply;
    /**
     * Both times are kept as the text received, and afterReply and afterReplyTime stay null until
     * a reply is set.
     */
    private String afterReplyTime;
    private String afterStartTime;
    /**
     * An int status code that reads 0 until set; its meanings are fixed outside this class.
     */
    private int aftersalesStatus;
    private String avatar;
    private String nickname;
    /**
     * Stored as a String here, while CarDto stores shopId as a long, so convert when passing one
     * to the other.
     */
    private String shopId;

    public String getAfterPic() {
        return afterPic;
    }

    public void setAfterPic(String afterPic) {
        this.afterPic = afterPic;
    }

    public String getAfterReason() {
        return afterReason;
    }

    public void setAfterReason(String afterReason) {
        this.afterReason = afterReason;
    }

    public String getAfterReply() {
        return afterReply;
    }

    public void setAfterReply(String afterReply) {
        this.afterReply = afterReply;
    }

    public String getAfterReplyTime() {
        return afterReplyTime;
    }

    public void setAfterReplyTime(String afterReplyTime) {
        this.afterReplyTime = afterReplyTime;
    }

    public String getAfterStartTime() {
        return afterStartTime;
    }

    public void setAfterStartTime(String afterStartTime) {
        this.afterStartTime = afterStartTime;
    }

    public int getAftersalesStatus() {
        return aftersalesStatus;
    }

    public void setAftersalesStatus(int aftersalesStatus) {
        this.aftersalesStatus = aftersalesStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
