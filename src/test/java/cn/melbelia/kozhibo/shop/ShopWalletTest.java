/*
 * Drives the seller's shop screens through Robolectric against a stub server, then checks both
 * what the screens show and what the server's shop record and wallet log hold. The first test
 * opens a shop and has one order paid for its goods. It then edits the shop's name and phone and
 * withdraws part of the sales to the shop's card. The second test blanks the card and checks that
 * confirm is refused, first for a missing amount and then for the missing card, with nothing
 * withdrawn. Most checks wait on ShopSteps.showing or Ui.until first, because the screens fill in
 * after server replies.
 */
package cn.melbelia.kozhibo.shop;

import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ChangShopInfoActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyShopActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ShopWithDrawActivity;
import stubserver.StubServer;
import stubserver.model.OrderStore;
import stubserver.model.OrderWalletLog;
import stubserver.model.Shop;

import static cn.melbelia.kozhibo.shop.ShopSteps.next;
import static cn.melbelia.kozhibo.shop.ShopSteps.texts;
import static cn.melbelia.kozhibo.shop.ShopSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop's info and its change, the wallet's flow and a withdrawal to the shop's bank card. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopWalletTest {
    /**
     * Fixed account phone numbers shared by both tests, so the server state has to be reset
     * between them.
     */
    private static final String SELLER = "13900190005";
    private static final String BUYER = "13900190006";

    @Before
    public void setUp() {
        // Returns the stub server to its starting state, so an already opened shop or paid order
        // from one test cannot leak into the next.
        StubServer.reset();
    }

    @Test
    public void changeShopInfoThenWithdrawSales() {
        MainActivity main = ShopSteps.logInNewUser(SELLER, "小赵");
        Shop shop = ShopSteps.openShopFor(SELLER);
        // The buyer pays for one 39-yuan item of the seller's; the third argument goes in as 0
        // here, where ShowcaseTest passes an anchor's id to credit a share.
        ShopSteps.paidOrder(BUYER, ShopSteps.goodsOf(SELLER, "竹编果篮", "39"), 0);
        MyShopActivity myShop = openMyShop(main);
        myShop.findViewById(R.id.rb_shop_info).performClick();
        // Waits until both texts are on screen; the info tab shows the card masked, while the
        // withdrawal page later shows it in full.
        ShopSteps.showing(myShop, "小赵的小店", "622********1234");
        assertTrue(texts(myShop).contains("小赵的小店"));
        assertTrue(texts(myShop).contains("622********1234"));

        Fragment info = myShop.getSupportFragmentManager().findFragmentByTag("shop_info");
        // The edit button sits in the shop-info fragment's own view, so it is reached through the
        // fragment tagged shop_info rather than through the activity.
        info.getView().findViewById(R.id.right_btn).performClick();
        ChangShopInfoActivity change = next(myShop, ChangShopInfoActivity.class);
        type(change, R.id.et_shop_name, "小赵竹编");
        type(change, R.id.et_shop_phone, "0571-88886666");
        change.findViewById(R.id.right_btn).performClick();
        // Waiting for the change screen to finish lets the update reach the stub server before the
        // shop record is checked below.
        Ui.until("the shop's info to be sent", change::isFinishing);
        assertEquals(change.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
        // The Shop returned by openShopFor is read again here, so these assertions see the
        // server's record after the edit.
        assertEquals("小赵竹编", shop.shopname);
        assertEquals("0571-88886666", shop.serviceTel);
        ShopSteps.showing(myShop, "小赵竹编");
        assertTrue(texts(myShop).contains("小赵竹编"));

        // Sales: 39 less the platform's 5% plus the post fee 6 = 43.05.
        myShop.findViewById(R.id.rb_shop_water).performClick();
        // ¥43.05 is the balance and +43.05 the sale's entry in the wallet flow.
        ShopSteps.showing(myShop, "¥43.05", "+43.05");
        assertTrue(texts(myShop).toString(), texts(myShop).contains("¥43.05"));
        assertTrue(texts(myShop).contains("+43.05"));
        myShop.findViewById(R.id.tv_withdraw).performClick();
        ShopWithDrawActivity withdraw = next(myShop, ShopWithDrawActivity.class);
        ShopSteps.showing(withdraw, "¥43.05", "6222020000001234");
        assertTrue(texts(withdraw).contains("¥43.05"));
        assertTrue(texts(withdraw).contains("6222020000001234"));
        // Asks for 20 of the 43.05 shown, a partial withdrawal within the balance.
        type(withdraw, R.id.et_money, "20");
        withdraw.findViewById(R.id.btn_confirm).performClick();
        Ui.until("the withdrawal to be sent", withdraw::isFinishing);
        assertEquals(withdraw.getString(R.string.tixian_apply_success), ShadowToast.getTextOfLatestToast());
        // compareTo is used because BigDecimal.equals also compares scale, so 20 and 20.00 would
        // not be equal.
        assertEquals(0, new BigDecimal("20").compareTo(shop.withdrawn));
        // Entry 0 is taken as the latest, so the shop's wallet log is expected newest first, and
        // it must be the withdrawal with the card it went to.
        OrderWalletLog last = OrderStore.of(StubServer.state()).walletLogs(OrderWalletLog.SHOP, shop.shopId).get(0);
        assertTrue(last.withdrawal);
        assertEquals("6222020000001234", last.account);
    }

    @Test
    public void withdrawalWithoutAmountOrCardIsRefused() {
        MainActivity main = ShopSteps.logInNewUser(SELLER, "小赵");
        Shop shop = ShopSteps.openShopFor(SELLER);
        ShopSteps.paidOrder(BUYER, ShopSteps.goodsOf(SELLER, "竹编果篮", "39"), 0);
        // With the card blanked and the balance unchanged, the page can be refused for each
        // missing field in turn.
        shop.bankcard = "";
        MyShopActivity myShop = openMyShop(main);
        myShop.findViewById(R.id.rb_shop_water).performClick();
        ShopSteps.showing(myShop, "¥43.05");
        myShop.findViewById(R.id.tv_withdraw).performClick();
        ShopWithDrawActivity withdraw = next(myShop, ShopWithDrawActivity.class);
        // Waits for text from the loaded page, so confirm is pressed only after its data has
        // arrived.
        ShopSteps.showing(withdraw, "王小店");
        withdraw.findViewById(R.id.btn_confirm).performClick();
        // With no amount there is no request to wait on, so a fixed 100 ms settle lets the toast
        // appear before it is read.
        Ui.settle(100);
        assertEquals(withdraw.getString(R.string.tixian_jine_null), ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.et_money, "20");
        withdraw.findViewById(R.id.btn_confirm).performClick();
        Ui.settle(100);
        // Once an amount is typed, the refusal moves to the missing card, so the amount is checked
        // before the card.
        assertEquals(withdraw.getString(R.string.bank_not_null), ShadowToast.getTextOfLatestToast());
        // Neither press withdrew anything: the shop's total stays zero and the log still holds
        // only the sale's single entry.
        assertEquals(0, shop.withdrawn.signum());
        assertEquals(1, OrderStore.of(StubServer.state()).walletLogs(OrderWalletLog.SHOP, shop.shopId).size());
    }

    /**
     * Taps the Mine tab's shop row and returns the MyShopActivity started from main.
     */
    private static MyShopActivity openMyShop(MainActivity main) {
        ShopSteps.mineTab(main).findViewById(R.id.rl_shop).performClick();
        return next(main, MyShopActivity.class);
    }
}
