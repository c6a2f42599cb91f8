/*
 * Drives the account screens through the real UI against the stub server, with a freshly signed-up
 * user in each test. The tests cover three things: the gold and balance display, recharge attempts
 * that end unpaid, and an exchange of balance for gold. Each outcome is checked on screen, in the
 * server's order table or user record, and in the records list. Every screen is reached by logging
 * in, opening the Mine tab and tapping the account row, so the tests depend on the steps in
 * AccountSteps running in that order.
 */
package cn.melbelia.kozhibo.account;

import android.view.ViewGroup;
import android.widget.ListView;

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
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountPayActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountPayByGoldActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountPayListActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.MineOrder;

import static cn.melbelia.kozhibo.account.AccountSteps.click;
import static cn.melbelia.kozhibo.account.AccountSteps.clickForToast;
import static cn.melbelia.kozhibo.account.AccountSteps.open;
import static cn.melbelia.kozhibo.account.AccountSteps.rows;
import static cn.melbelia.kozhibo.account.AccountSteps.texts;
import static cn.melbelia.kozhibo.account.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mine → 账户: the balance, recharge with Alipay/WeChat, exchange of 金币 for 酷币, and their records. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    /**
     * The server's own record of the signed-up user; tests set its fields before a screen asks for
     * them and read them back after a request.
     */
    private User me;

    @Before
    public void setUp() {
        // Reset before signing up, so users, orders and SMS codes from an earlier test do not leak
        // into this one.
        StubServer.reset();
        me = AccountSteps.signUp();
    }

    /**
     * Each call logs in again and builds a new main screen, then the account screen that the Mine
     * row started.
     */
    private AccountActivity account() {
        MainActivity main = AccountSteps.mineTab();
        return AccountSteps.fromMine(main, R.id.rl_fragment_mine_main_account, AccountActivity.class);
    }

    @Test
    public void accountShowsGoldAndBalance() {
        me.gold = 300;
        me.balance = new BigDecimal("150.5");
        AccountActivity account = account();
        // The figures come from the server, so the test waits; 300 and 150.5 are shown with two
        // decimals, as "300.00" and "150.50".
        Ui.until("the gold and the balance", () -> texts(account).containsAll(Arrays.asList("300.00", "150.50")));
        assertTrue(texts(account).toString(), texts(account).containsAll(Arrays.asList("300.00", "150.50")));
    }

    @Test
    public void rechargeStaysUnpaidAndIsListed() {
        AccountPayActivity pay = open(account(), R.id.rl_activity_account_pay, AccountPayActivity.class);
        ListView products = (ListView) pay.findViewById(R.id.listview_activity_account_pay);
        // The server offers five products; row 1 is then built straight from the adapter, so its
        // pay button can be tapped without the list being laid out.
        Ui.until("the products", () -> products.getAdapter().getCount() == 5);
        assertEquals(5, products.getAdapter().getCount());
        ViewGroup row = (ViewGroup) products.getAdapter().getView(1, null, products);
        assertTrue(Ui.visibleTexts(products).toString(), Ui.visibleTexts(products).contains("300金币"));

        // With no payment method chosen, the screen refuses at once and writes no order.
        clickForToast(row.findViewById(R.id.tv_product_list_pay), "请选择支付方式");
        assertEquals("请选择支付方式", toast());
        assertTrue(StubServer.state().table("mineOrders").isEmpty());

        // Choosing Alipay and then WeChat creates one order each; the payment ends cancelled and
        // then failed, so two unpaid orders remain and no gold is credited.
        click(pay, R.id.ll_alipay);
        clickForToast(row.findViewById(R.id.tv_product_list_pay), "支付已取消");
        assertEquals("支付已取消", toast());
        click(pay, R.id.ll_wechat);
        clickForToast(row.findViewById(R.id.tv_product_list_pay), "支付失败");
        assertEquals("支付失败", toast());
        assertEquals(2, StubServer.state().table("mineOrders").size());
        for (Object o : StubServer.state().table("mineOrders").values()) {
            assertEquals(MineOrder.UNPAID, ((MineOrder) o).status);
        }
        assertEquals(0, me.gold);

        // Both attempts are listed, each with its method and a pending status.
        AccountPayListActivity records = open(pay, R.id.right_btn, AccountPayListActivity.class);
        Ui.until("the records", () -> rows(records, R.id.lv_activity_account_pay_list).contains("充值300酷币（微信）"));
        List<String> rows = rows(records, R.id.lv_activity_account_pay_list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("充值300酷币（支付宝）", "充值300酷币（微信）", "处理中")));
    }

    @Test
    public void balanceIsExchangedForGold() {
        // The balance of 600 is set on the server record before the screen loads it.
        me.balance = new BigDecimal("600");
        AccountPayByGoldActivity exchange = open(account(), R.id.rl_activity_account_pay_by_gold, AccountPayByGoldActivity.class);
        ListView products = (ListView) exchange.findViewById(R.id.listview_activity_account_pay);
        Ui.until("the products", () -> products.getAdapter().getCount() > 1);
        ViewGroup row = (ViewGroup) products.getAdapter().getView(1, null, products);
        // Exchanging the second product turns 500 of the balance into 500 gold: 600 − 500 leaves
        // 100, shown as "100.00" once the answer lands.
        clickForToast(row.findViewById(R.id.tv_funs_money), "兑换成功");
        Ui.until("the balance left", () -> texts(exchange).contains("100.00"));
        assertEquals("兑换成功", toast());
        assertEquals(500, me.gold);
        // compareTo ignores scale, so 100 and 100.00 both match.
        assertEquals(0, new BigDecimal("100").compareTo(me.balance));
        assertTrue(texts(exchange).toString(), texts(exchange).contains("100.00"));

        AccountPayListActivity records = open(exchange, R.id.right_btn, AccountPayListActivity.class);
        Ui.until("the records", () -> rows(records, R.id.lv_activity_account_pay_list).contains("成功"));
        List<String> rows = rows(records, R.id.lv_activity_account_pay_list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("500金币兑换500酷币", "成功")));
    }
}
