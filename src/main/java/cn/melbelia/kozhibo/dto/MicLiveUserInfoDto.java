/*
 * Describes who is in a linked session: one linked user, if any, and a list of users, each with an
 * account, avatar, follow flag, id and name. Both nested beans are static classes, so they can be
 * created without an outer instance, and all members are plain accessors with no checks.
 */
package cn.melbelia.kozhibo.dto;

import java.util.List;

public class MicLiveUserInfoDto {
    /**
     * The user now linked to the host; null when nobody is.
     */
    private LinkUsersBean linkuser;
    /**
     * Returned by reference and null until set, so callers must guard before looping.
     */
    private List<UsersBean> users;

    public LinkUsersBean getLinkuser() {
        return linkuser;
    }

    public void setLinkuser(LinkUsersBean linkuser) {
        this.linkuser = linkuser;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Has fewer fields than UsersBean, with nickName in place of userName and no avatar, so the
     * two beans are not interchangeable.
     */
    public static class LinkUsersBean {
        private String account;
        private String nickName;
        private long userId;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    public static class UsersBean {
        private String account;
        private String avatar;
        /**
         * 1 followed, 0 not.
         */
        private int follow;
        private long userId;
        private String userName;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        /**
         * Returns the raw int, and 0 is also what an unset value reads as.
         */
        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
