/*
 * Holds one received-gift entry: the sender's avatar, long id and name, and the gift's name, image
 * and int amount, with plain getters and setters.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class GiftReceiverDto {

    private String avatar;
    /**
     * An int count that reads 0 until set; add many of them into a long total, because an int sum
     * can overflow.
     */
    private int giftAmount;
    private String giftImage;
    private String giftName;
    /**
     * A long id, so match users on this field rather than on userName, which is free text.
     */
    private long userId;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
