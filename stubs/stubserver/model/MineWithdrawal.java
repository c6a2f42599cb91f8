/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.math.BigDecimal;

/**
 * An anchor's withdrawal of 余额 to Alipay (userOrder/withdrawMoneny). The amount leaves the
 * balance when applied for; an operator then pays it out or refuses it (the amount goes back).
 * Kept in the table "mineWithdrawals" (id -> MineWithdrawal).
 */
public class MineWithdrawal {
    /** status (as the withdraw records read it): waiting for the operator (处理中). */
    public static final int PENDING = 2;
    public static final int PAID = 3;
    public static final int REFUSED = 4;

    public long id;
    public long userId;
    /** 余额 taken. */
    public BigDecimal gold;
    /** Yuan paid out (gold times the seed's withdrawRate). */
    public BigDecimal money;
    /** Alipay account and real name. */
    public String account;
    public String realName;
    public int status = PENDING;
    public long createTime;
}
