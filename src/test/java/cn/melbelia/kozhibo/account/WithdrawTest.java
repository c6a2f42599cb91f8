/*
 * Tests the withdraw screen reached through Mine → account, for a user set up as an anchor with a
 * balance of 300. withdraw() walks from the Mine tab through AccountActivity to the withdraw
 * screen. warning() taps a view and returns the text of the MyWarnDialog that appears. Each test
 * types an amount, an Alipay account and a name, submits, then checks the toast or warning against
 * the server's mineWithdrawals table and the user's balance.
 */
package cn.melbelia.kozhibo.account;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.MyWarnDialog;
import cn.melbelia.kozhibo.ui.mine.account.AccountActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountWithdrawActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountWithdrawListActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.MineWithdrawal;

import static cn.melbelia.kozhibo.account.AccountSteps.clickForToast;
import static cn.melbelia.kozhibo.account.AccountSteps.open;
import static cn.melbelia.kozhibo.account.AccountSteps.texts;
import static cn.melbelia.kozhibo.account.AccountSteps.toast;
import static cn.melbelia.kozhibo.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mine → 账户 → 提现: an anchor withdraws balance to Alipay; the history. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WithdrawTest {
    private User me;

    @Before
    public void setUp() {
        StubServer.reset();
        me = AccountSteps.signUp();
        // Both fields are set on the server's user object before any screen opens, so the screens
        // load them: liveApplyStatus 3 and a balance of 300.
        me.liveApplyStatus = 3;
        me.balance = new BigDecimal("300");
    }

    private AccountWithdrawActivity withdraw() {
        AccountActivity account = AccountSteps.fromMine(AccountSteps.mineTab(),
                R.id.rl_fragment_mine_main_account, AccountActivity.class);
        return open(account, R.id.rl_activity_account_withdraw, AccountWithdrawActivity.class);
    }

    /** Taps the view and reads the warning it shows. */
    private static String warning(android.view.View tap) {
        return ((TextView) Ui.tapForDialog(tap, MyWarnDialog.class).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void anchorWithdrawsToAlipay() {
        AccountWithdrawActivity w = withdraw();
        Ui.until("the balance", () -> texts(w).contains("300.00"));
        assertTrue(texts(w).toString(), texts(w).contains("300.00"));
        type(w, R.id.edit_activity_account_withdraw_number, "200");
        // The amount received follows the typed gold count: typing 200 must show 20.00.
        Ui.until("the amount received", () -> texts(w).contains("到账金额：20.00元"));
        assertTrue(texts(w).toString(), texts(w).contains("到账金额：20.00元"));
        type(w, R.id.edit_activity_account_withdraw_alipay_number, "xm@example.com");
        type(w, R.id.edit_activity_account_withdraw_name, "王小明");
        clickForToast(w.findViewById(R.id.btn_activity_account_withdraw_submit), "已申请提现");
        Ui.until("the screen to close", w::isFinishing);
        assertEquals("已申请提现", toast());
        assertTrue(w.isFinishing());
        // 300 minus the 200 withdrawn leaves 100; compareTo ignores scale, so 100 and 100.00 both
        // match.
        assertEquals(0, new BigDecimal("100").compareTo(me.balance));
        MineWithdrawal sent = (MineWithdrawal) StubServer.state().table("mineWithdrawals").values().iterator().next();
        assertEquals("xm@example.com", sent.account);
        assertEquals(MineWithdrawal.PENDING, sent.status);

        // The history opens from the right title-bar button of the withdraw screen, which is
        // finishing but still serves as the starting activity.
        AccountWithdrawListActivity history = open(w, R.id.right_btn, AccountWithdrawListActivity.class);
        Ui.until("the withdrawals", () -> AccountSteps.rows(history, R.id.lv_activity_account_pay_list).contains("提现20.00元"));
        List<String> rows = AccountSteps.rows(history, R.id.lv_activity_account_pay_list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("提现20.00元", "处理中")));
    }

    @Test
    public void tooLittleOrMoreThanTheBalanceIsRefused() {
        AccountWithdrawActivity w = withdraw();
        type(w, R.id.edit_activity_account_withdraw_alipay_number, "xm@example.com");
        type(w, R.id.edit_activity_account_withdraw_name, "王小明");
        type(w, R.id.edit_activity_account_withdraw_number, "50");
        // 50 is below the minimum of 100, so the submit is refused with a warning dialog.
        assertEquals("提现金币数不能少于100", warning(w.findViewById(R.id.btn_activity_account_withdraw_submit)));
        type(w, R.id.edit_activity_account_withdraw_number, "500");
        // 500 exceeds the balance of 300, so the submit is refused with a toast and no row is
        // added.
        clickForToast(w.findViewById(R.id.btn_activity_account_withdraw_submit), "金币不足500，无法提现");
        assertEquals("金币不足500，无法提现", toast());
        assertTrue(StubServer.state().table("mineWithdrawals").isEmpty());
    }

    @Test
    public void secondWithdrawalWhileOneIsPendingIsRefused() {
        // A withdrawal of 100 is posted straight to the backend with the sign-up's session before
        // the screen opens, so it is already pending when the screen loads.
        cn.melbelia.kozhibo.Backend.post(AccountSteps.session, "userOrder/withdrawMoneny.json",
                "gold", "100", "account", "xm@example.com", "realName", "王小明");
        AccountWithdrawActivity w = withdraw();
        Ui.until("the pending withdrawal", () -> "已申请提现".equals(((TextView) w.findViewById(R.id.btn_activity_account_withdraw_submit)).getText().toString()));
        assertEquals("已申请提现", ((TextView) w.findViewById(R.id.btn_activity_account_withdraw_submit)).getText().toString());
        type(w, R.id.edit_activity_account_withdraw_number, "100");
        clickForToast(w.findViewById(R.id.btn_activity_account_withdraw_submit), "提现申请处理中，请耐心等待");
        assertEquals("提现申请处理中，请耐心等待", toast());
        // Still one row, the one posted above; the refused attempt added nothing.
        assertEquals(1, StubServer.state().table("mineWithdrawals").size());
    }
}
