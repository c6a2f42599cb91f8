/*
 * Models a named group of gifts and the gifts in it, each gift a nested bean carrying its price,
 * images, combo flag, sender details and a count. Every member is a plain field behind a getter
 * and setter, with no checks, copying or derived values, so callers own any consistency between
 * fields. The gift list is stored and returned by reference, so changes made through
 * getAppLiveGifs show up in this object.
 */
package cn.melbelia.kozhibo.dto;

import java.util.List;

public class LiveGifDto {

    /**
     * Name of the gift category, shown on its tab.
     */
    private String name;
    /**
     * Null until set, so callers iterating the gifts should allow for a missing list.
     */
    private List<AppLiveGifsBean> appLiveGifs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AppLiveGifsBean> getAppLiveGifs() {
        return appLiveGifs;
    }

    public void setAppLiveGifs(List<AppLiveGifsBean> appLiveGifs) {
        this.appLiveGifs = appLiveGifs;
    }

    public static class AppLiveGifsBean {
        private String effectsImage;
        /**
         * Price of one gift.
         */
        private int gold;
        private long id;
        private String image;
        /**
         * 1 for a combo gift.
         */
        private int isContinue;
        private String name;
        private String sendAvart;
        private String sendName;
        /**
         * Kept as a String, unlike the int gold, so it cannot be used in arithmetic without
         * parsing first.
         */
        private String totalGold;
        /**
         * Defaults to 0 when never set; nothing here ties it to gold or totalGold.
         */
        private int count;
        /**
         * Local selection flag of the gift grid, not sent by the server.
         */
        private boolean iscCheck;

        public String getEffectsImage() {
            return effectsImage;
        }

        public void setEffectsImage(String effectsImage) {
            this.effectsImage = effectsImage;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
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

        public int getIsContinue() {
            return isContinue;
        }

        public void setIsContinue(int isContinue) {
            this.isContinue = isContinue;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSendAvart() {
            return sendAvart;
        }

        public void setSendAvart(String sendAvart) {
            this.sendAvart = sendAvart;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public String getTotalGold() {
            return totalGold;
        }

        public void setTotalGold(String totalGold) {
            this.totalGold = totalGold;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * The getter takes the is prefix because the field is a boolean; it returns false until
         * setIscCheck(true) is called.
         */
        public boolean isIscCheck() {
            return iscCheck;
        }

        public void setIscCheck(boolean iscCheck) {
            this.iscCheck = iscCheck;
        }
    }
}
