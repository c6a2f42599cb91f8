/*
 * Two BigDecimal totals plus a list of log rows. Each row has a time string, a BigDecimal amount,
 * a text and type3, which decides how the amount is shown.
 */
package cn.melbelia.kozhibo.dto;

import java.math.BigDecimal;
import java.util.List;

public class GoldEarningsLogDto {

    /**
     * BigDecimal keeps exact decimal amounts, such as two-place values, that a double could round.
     */
    private BigDecimal goldCoin;
    private BigDecimal goldFuns;
    private List<UserGoldLogsBean> userGoldLogs;

    public BigDecimal getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(BigDecimal goldCoin) {
        this.goldCoin = goldCoin;
    }

    public BigDecimal getGoldFuns() {
        return goldFuns;
    }

    public void setGoldFuns(BigDecimal goldFuns) {
        this.goldFuns = goldFuns;
    }

    public List<UserGoldLogsBean> getUserGoldLogs() {
        return userGoldLogs;
    }

    public void setUserGoldLogs(List<UserGoldLogsBean> userGoldLogs) {
        this.userGoldLogs = userGoldLogs;
    }

    public static class UserGoldLogsBean {
        /**
         * Kept as the string received; nothing here parses it.
         */
        private String createTime;
        /**
         * The same BigDecimal is used for both display types; the row's type3 picks the
         * formatting, not this value.
         */
        private BigDecimal gold;
        private String text;
        /**
         * 1 shows gold as kubi (whole number), 2 as jinbi (two decimals).
         */
        private int type3;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public BigDecimal getGold() {
            return gold;
        }

        public void setGold(BigDecimal gold) {
            this.gold = gold;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType3() {
            return type3;
        }

        public void setType3(int type3) {
            this.type3 = type3;
        }
    }
}
