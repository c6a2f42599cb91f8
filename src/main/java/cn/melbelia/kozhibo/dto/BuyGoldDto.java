/*
 * Holds one long, the order id, read and set through plain accessors.
 */
package cn.melbelia.kozhibo.dto;

public class BuyGoldDto {

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
