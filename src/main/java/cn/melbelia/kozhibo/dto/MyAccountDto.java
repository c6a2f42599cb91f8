/*
 * Holds two account balances, goldCoin and goldfuns, as BigDecimal, so amounts keep exact decimal
 * values.
 */
package cn.melbelia.kozhibo.dto;

import java.math.BigDecimal;

public class MyAccountDto {
    /**
     * Null until set. Compare values with compareTo, because BigDecimal.equals also checks scale,
     * so 1.0 and 1.00 are not equal.
     */
    private BigDecimal goldCoin;
    private BigDecimal goldfuns;

    public BigDecimal getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(BigDecimal goldCoin) {
        this.goldCoin = goldCoin;
    }

    public BigDecimal getGoldfuns() {
        return goldfuns;
    }

    public void setGoldfuns(BigDecimal goldfuns) {
        this.goldfuns = goldfuns;
    }
}
