/*
 * Holds two lists, banners with image, title and content, and live rooms. Each room carries host
 * ids and names, room id and number, counters and several int codes, whose meanings are given on
 * the fields; nothing here checks them.
 */
package cn.melbelia.kozhibo.dto;

import java.util.List;

public class HitLiveDto {

    /**
     * Null until set; both getters return the lists themselves, so a change made through one
     * holder is seen by all.
     */
    private List<AppBannerListBean> appBannerList;
    private List<AppliveRoomsBean> appliveRooms;

    public List<AppBannerListBean> getAppBannerList() {
        return appBannerList;
    }

    public void setAppBannerList(List<AppBannerListBean> appBannerList) {
        this.appBannerList = appBannerList;
    }

    public List<AppliveRoomsBean> getAppliveRooms() {
        return appliveRooms;
    }

    public void setAppliveRooms(List<AppliveRoomsBean> appliveRooms) {
        this.appliveRooms = appliveRooms;
    }

    /**
     * Static nested class, so a banner can be created on its own.
     */
    public static class AppBannerListBean {
        /**
         * HTML text shown when the banner is tapped.
         */
        private String content;
        private String image;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class AppliveRoomsBean {
        private String account;
        private String city;
        private String description;
        private long guestId;
        private long id;
        private String image;
        private int isFollow;
        /**
         * A String, unlike the int codes type and status, so compare it as text.
         */
        private String liveType;
        /**
         * Viewer count as a long, 0 until set.
         */
        private long people;
        /**
         * An int, while the room id above is a long.
         */
        private int roomNumber;
        /**
         * Comma-separated song names.
         */
        private String songs;
        /**
         * 1 while live.
         */
        private int status;
        /**
         * Minutes.
         */
        private long timeLong;
        /**
         * 1 password room, 2 private room.
         */
        private int type;
        private String userAvatar;
        private long userId;
        private String userName;
        private int windowsStatus;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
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

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public long getPeople() {
            return people;
        }

        public void setPeople(long people) {
            this.people = people;
        }

        public int getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(int roomNumber) {
            this.roomNumber = roomNumber;
        }

        /**
         * Split on commas to get the names; an empty string splits into one empty name, and null
         * must be checked before splitting.
         */
        public String getSongs() {
            return songs;
        }

        public void setSongs(String songs) {
            this.songs = songs;
        }

        /**
         * Defaults to 0 until set, which is not the live value.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Minutes, not milliseconds: 90 is 1 h 30 min, and multiplying by 60 000 gives 5 400 000
         * ms.
         */
        public long getTimeLong() {
            return timeLong;
        }

        public void setTimeLong(long timeLong) {
            this.timeLong = timeLong;
        }

        /**
         * Any value other than 1 or 2, including the default 0, is neither a password room nor a
         * private room.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        /**
         * A raw int with no values defined here; 0 until set.
         */
        public int getWindowsStatus() {
            return windowsStatus;
        }

        public void setWindowsStatus(int windowsStatus) {
            this.windowsStatus = windowsStatus;
        }
    }
}
