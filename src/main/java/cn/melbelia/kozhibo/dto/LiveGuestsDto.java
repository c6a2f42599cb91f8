/*
 * Carries a list of guests, each reduced to an avatar and a user id, plus two long counters for
 * people and gold; all members are plain accessors without validation.
 */
package cn.melbelia.kozhibo.dto;

import java.util.List;

public class LiveGuestsDto {

    private List<AppliveGuestsBean> guests;
    /**
     * Stored independently of guests, and nothing here keeps it equal to the list size.
     */
    private long peopleTotal;
    private long totalgold;

    public List<AppliveGuestsBean> getGuests() {
        return guests;
    }

    public void setGuests(List<AppliveGuestsBean> guests) {
        this.guests = guests;
    }

    public long getPeopleTotal() {
        return peopleTotal;
    }

    public void setPeopleTotal(long peopleTotal) {
        this.peopleTotal = peopleTotal;
    }

    public long getTotalgold() {
        return totalgold;
    }

    public void setTotalgold(long totalgold) {
        this.totalgold = totalgold;
    }

    public static class AppliveGuestsBean {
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
}
