/*
 * Holds one log entry: a date and a time as separate strings, an int status, a text and an amount,
 * with plain getters and setters.
 */
package cn.melbelia.kozhibo.dto;

import java.math.BigDecimal;

public class WithdrawLogDto {

    private String createDate;
    private String createTime;
    private int status;
    private String text;
    /**
     * BigDecimal keeps the amount exact; use compareTo for equality, because equals also compares
     * scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal totalFee;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
    }
}
