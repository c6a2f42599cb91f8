/*
 * Holds the friends list. Each AppFriendsBean carries ids, names and an avatar, and supplies
 * getTarget to its base class, BaseIndexPinyinBean.
 */
package cn.melbelia.kozhibo.dto;

import cn.melbelia.kozhibo.widget.BaseIndexPinyinBean;

import java.util.List;

public class ContactDto {

    /**
     * Null until set; the getter returns the list itself, not a copy.
     */
    private List<AppFriendsBean> appFriends;

    public List<AppFriendsBean> getAppFriends() {
        return appFriends;
    }

    public void setAppFriends(List<AppFriendsBean> appFriends) {
        this.appFriends = appFriends;
    }

    /**
     * Indexed by nickName in the contacts' A-Z bar.
     */
    public static class AppFriendsBean extends BaseIndexPinyinBean {
        /**
         * Live (IM) account, used to open the C2C chat.
         */
        private String account;
        private String avatar;
        /**
         * getTarget returns nickName, not this field, so firstName plays no part in what the base
         * class receives.
         */
        private String firstName;
        private String nickName;
        private long uid;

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

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        @Override
        public String getTarget() {
            // Returns null when nickName is unset; the base class gets that null unchanged.
            return nickName;
        }
    }
}
