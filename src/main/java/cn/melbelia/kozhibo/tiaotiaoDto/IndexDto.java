/*
 * Holds a single list field, hotmedialist, whose element type is the nested NohotmedialistBean.
 * Each element is a flat record of strings and ints with plain accessors.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class IndexDto {

    /**
     * Null until set. The getter returns the stored list itself rather than a copy.
     */
    private List<NohotmedialistBean> hotmedialist;

    public List<NohotmedialistBean> getHotmedialist() {
        return hotmedialist;
    }

    public void setHotmedialist(List<NohotmedialistBean> hotmedialist) {
        this.hotmedialist = hotmedialist;
    }

    /**
     * One list entry: string id, main image and details, an int type, author avatar and nickName,
     * an int praise count, and a distance string. It repeats Hotmediabean's three fields under the
     * same names but does not extend it.
     */
    public static class NohotmedialistBean {

        private String id;
        private String mainImg;
        private String details;
        /**
         * A plain int with no checks. This class does not interpret its values.
         */
        private int type;
        private String avatar;
        private String nickName;
        private int pointPraiseQuantity;
        /**
         * The distance is text, so it is not parsed or compared numerically here.
         */
        private String distance;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getPointPraiseQuantity() {
            return pointPraiseQuantity;
        }

        public void setPointPraiseQuantity(int pointPraiseQuantity) {
            this.pointPraiseQuantity = pointPraiseQuantity;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
