/*
 * Holds a list of review entries together with a separate totalCount integer. Both are plain
 * fields with getters and setters.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class GoodsEvluateDto {

    /**
     * Null until set. The getter returns the stored list itself.
     */
    private List<RateListBean> rateList;
    /**
     * This is set on its own, not computed from rateList. For example, a list of 10 entries may
     * sit beside a total of 57.
     */
    private int totalCount;

    public List<RateListBean> getRateList() {
        return rateList;
    }

    public void setRateList(List<RateListBean> rateList) {
        this.rateList = rateList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One review: author avatar and nickname, text content, two creation-time strings and an
     * integer star count.
     */
    public static class RateListBean {

        private String avatar;
        private String content;
        /**
         * Both time fields are strings and neither is parsed here, so their format is whatever the
         * supplier gave.
         */
        private String createdDateTime;
        private String createdTime;
        private String nickname;
        /**
         * A plain int with no range check in this class.
         */
        private int starCount;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedDateTime() {
            return createdDateTime;
        }

        public void setCreatedDateTime(String createdDateTime) {
            this.createdDateTime = createdDateTime;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getStarCount() {
            return starCount;
        }

        public void setStarCount(int starCount) {
            this.starCount = starCount;
        }
    }
}
