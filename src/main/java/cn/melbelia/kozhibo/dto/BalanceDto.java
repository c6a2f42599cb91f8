package cn.melbelia.kozhibo.dto;

import java.math.BigDecimal;

public class BalanceDto {

    private BigDecimal balance;
    /**
     * 1 and 2 are the pending states of a withdrawal application; other values allow a withdrawal.
     */
    private int isApply;
    /**
     * The amount credited for the gold asked about (getBalanceAndMoney); null on the plain balance query.
     */
    private BigDecimal money;

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }
}
