/*
 * Describes one nearby live room with the same room and owner fields as LiveRoomInfoDto, plus an
 * online flag and a distance, but without gold or a room message. It is a separate class with no
 * shared base, so a change to one class is not reflected in the other.
 */
package cn.melbelia.kozhibo.dto;

public class NearByLiveDto {

    private String account;
    private long guestId;
    private long id;
    private String image;
    private int isFollow;
    /**
     * roomNumber is an int while the ids are longs, and the two are not interchangeable.
     */
    private int roomNumber;
    private String userAvatar;
    private long userId;
    private String userName;
    private int windowsStatus;
    /**
     * An int flag that reads 0 when unset, so an entry that never received it looks the same as
     * one reported as 0.
     */
    private int isOnLine;
    private int status;
    private int type;
    /**
     * Distance from the caller's position as the server words it, e.g. "1.2km".
     */
    private String distance;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getGuestId() {
        return guestId;
    }

    public void setGuestId(long guestId) {
        this.guestId = guestId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(int roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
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

    public int getWindowsStatus() {
        return windowsStatus;
    }

    public void setWindowsStatus(int windowsStatus) {
        this.windowsStatus = windowsStatus;
    }

    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the text as stored, so sorting by distance needs it parsed first: as text, "10km"
     * sorts before "2km".
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
