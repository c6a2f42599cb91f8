/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.math.BigDecimal;

/**
 * One entry of a mall wallet's flow (流水, api/shop/getWithdrawList.json): bizType 1 an anchor's
 * showcase commissions (owner = the user id), 2 a shop's sales (owner = the shop id). Signed
 * amount: income +, refunds and withdrawals -. Field names follow tiaotiaoDto.WithdrawDto.
 */
public class OrderWalletLog {
    public static final int SHOWCASE = 1;
    public static final int SHOP = 2;

    public long id;
    public int bizType;
    public String owner;
    public String title = "";
    public BigDecimal amount = BigDecimal.ZERO;
    /** A withdrawal (提现) rather than income or a refund. */
    public boolean withdrawal;
    /** For withdrawals: the account paid to and its holder's name. */
    public String account = "";
    public String realName = "";
    public long createTime;
}
