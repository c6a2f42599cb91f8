/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.math.BigDecimal;

/**
 * A gold order of the live side (userOrder/toBuyGold): a recharge paid by WeChat or Alipay, or an
 * exchange of 余额 for gold (goldCoinPay). Kept in the table "mineOrders" (id -> MineOrder).
 */
public class MineOrder {
    /** payType of a recharge by WeChat. */
    public static final int PAY_WECHAT = 1;
    /** payType of a recharge by Alipay. */
    public static final int PAY_ALIPAY = 2;
    /** payType of an exchange paid from the balance. */
    public static final int PAY_BALANCE = 4;

    /** status (as the records list reads it): paid. */
    public static final int PAID = 2;
    /** status: waiting for the payment (处理中). */
    public static final int UNPAID = 3;
    /** status: the payment failed. */
    public static final int FAILED = 4;

    public long id;
    public long userId;
    public int payType;
    public long productId;
    /** The gold the order buys. */
    public BigDecimal gold;
    /** What it costs: yuan for a recharge, 余额 for an exchange. */
    public BigDecimal payment;
    public int status = UNPAID;
    public long createTime;

    /** 1 recharge (充值记录), 2 exchange (兑换记录), as getOrderList's type. */
    public int listType() {
        return payType == PAY_BALANCE ? 2 : 1;
    }
}
