/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.math.BigDecimal;

/**
 * One line of a user's money log (收益流水, userOrder/getGoldLog), written by State.logMoney
 * whenever User.gold or User.balance changes. Kept in the table "moneyLogs" (id -> MoneyLog).
 */
public class MoneyLog {
    /** User.gold (酷币): the app shows the amount as a whole number of kubi. */
    public static final int GOLD = 1;
    /** User.balance (金币, withdrawable): the app shows two decimals of jinbi. */
    public static final int BALANCE = 2;

    public long id;
    public long userId;
    /** GOLD or BALANCE (GoldEarningsLogDto.UserGoldLogsBean.type3). */
    public int kind;
    /** Signed: what came in (+) or went out (-). */
    public BigDecimal amount;
    public String text;
    public long createTime;
}
