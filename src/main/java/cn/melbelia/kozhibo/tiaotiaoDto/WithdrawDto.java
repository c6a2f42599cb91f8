/*
 * Holds one wallet record with a title, an amount and a creation time, all kept as text.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

/**
 * 钱包流水一条：说明、金额（收入为正，提现为负）、时间
 */
public class WithdrawDto {

    private String title;
    /**
     * Because the amount is text, it must be parsed before totals or sign checks. "-50.00" and
     * "50.00" differ only by the leading character.
     */
    private String amount;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
