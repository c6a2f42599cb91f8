/*
 * Holds one rewarding user as an avatar and a long userId that reads 0 until set. RewardRecordDto
 * collects these in a list.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class RewardDto {

    private String avatar;
    private long userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
