/*
 * Groups an int sort with a list of MicLiveUserInfoDto.UsersBean, so any change to that nested
 * type changes what this list holds.
 */
package cn.melbelia.kozhibo.dto;

import java.util.List;

public class GuestMicLiveUserInfoDto {
    private int sort;
    private List<MicLiveUserInfoDto.UsersBean> users;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns the stored list, or null if never set.
     */
    public List<MicLiveUserInfoDto.UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<MicLiveUserInfoDto.UsersBean> users) {
        this.users = users;
    }

}
