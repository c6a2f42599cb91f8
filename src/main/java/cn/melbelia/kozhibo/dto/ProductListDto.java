/*
 * Holds a list of gold packages, each with an id and BigDecimal gold and payment values, plus a
 * first-recharge flag and a BigDecimal total.
 */
package cn.melbelia.kozhibo.dto;

import java.math.BigDecimal;
import java.util.List;

public class ProductListDto {

    private List<GoldPayments> goldPayments;
    /**
     * An int flag rather than a boolean, so callers compare it against a code; it reads 0 when
     * unset.
     */
    private int isFirstRecharge;
    private BigDecimal total;

    public List<GoldPayments> getGoldPayments() {
        return goldPayments;
    }

    public void setGoldPayments(List<GoldPayments> goldPayments) {
        this.goldPayments = goldPayments;
    }

    public int getIsFirstRecharge() {
        return isFirstRecharge;
    }

    public void setIsFirstRecharge(int isFirstRecharge) {
        this.isFirstRecharge = isFirstRecharge;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    /**
     * A nested static bean; gold and payment are BigDecimal, so amounts such as 6.00 keep their
     * scale and exact value.
     */
    public static class GoldPayments {
        private BigDecimal gold;
        private long id;
        private BigDecimal payment;

        public BigDecimal getGold() {
            return gold;
        }

        public void setGold(BigDecimal gold) {
            this.gold = gold;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public BigDecimal getPayment() {
            return payment;
        }

        public void setPayment(BigDecimal payment) {
            this.payment = payment;
        }
    }
}
