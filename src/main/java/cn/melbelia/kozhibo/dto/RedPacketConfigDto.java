/*
 * Holds four settings as a plain bean with getters and setters: an expiry in hours, an upper and a
 * lower amount, and a count. It implements Serializable so it can be passed in serialized form.
 */
package cn.melbelia.kozhibo.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class RedPacketConfigDto implements Serializable {
    /**
     * Hours until an unclaimed red packet is returned.
     */
    private int expiryDate;
    /**
     * Both bounds are BigDecimal, so decimal amounts add and compare exactly, with no binary
     * floating-point rounding, and stay null until set.
     */
    private BigDecimal maximum;
    private BigDecimal minimum;
    private int redCount;

    public int getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(int expiryDate) {
        this.expiryDate = expiryDate;
    }

    public BigDecimal getMaximum() {
        return maximum;
    }

    public void setMaximum(BigDecimal maximum) {
        this.maximum = maximum;
    }

    public BigDecimal getMinimum() {
        return minimum;
    }

    public void setMinimum(BigDecimal minimum) {
        this.minimum = minimum;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }
}
