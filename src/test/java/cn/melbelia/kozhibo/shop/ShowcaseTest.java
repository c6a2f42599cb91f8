/*
 * Covers an anchor's showcase: picking goods from a shop into it, removing one on the manage
 * screen, and withdrawing the commission earned when a viewer buys showcase goods. Each test
 * resets the stub server and turns a freshly signed-up account into an anchor by setting its live
 * status on the server record. It then drives the app from the Mine tab. The checks compare the
 * screens with the server's GoodsStore and OrderStore. The delete check waits until the server,
 * the toast, the manage list and the showcase list all agree, because the two screens reload
 * separately.
 */
package cn.melbelia.kozhibo.shop;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ManagerChuChuangActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyChuchuangActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyMerchantsActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ProfitWithDrawActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SelectGoodsActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.GoodsStore;
import stubserver.model.OrderStore;

import static cn.melbelia.kozhibo.shop.ShopSteps.next;
import static cn.melbelia.kozhibo.shop.ShopSteps.texts;
import static cn.melbelia.kozhibo.shop.ShopSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An anchor's showcase (橱窗): add goods from the shops, delete one; its profit and withdrawal. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowcaseTest {
    private static final String ANCHOR = "13900190007";
    private static final String BUYER = "13900190008";

    @Before
    public void setUp() {
        // Returns the stub server to its starting state, which anchor() relies on to sign the same
        // number up again in each test.
        StubServer.reset();
    }

    @Test
    public void addGoodsFromAShopThenDeleteOne() {
        MainActivity main = anchor();
        MyChuchuangActivity showcase = openShowcase(main);
        showcase.findViewById(R.id.iv_add).performClick();
        MyMerchantsActivity shops = next(showcase, MyMerchantsActivity.class);
        ShopSteps.showing(shops, "官方自营店");
        assertTrue(texts(shops).contains("官方自营店"));
        ((ListView) shops.findViewById(R.id.listview)).getChildAt(0).performClick();
        SelectGoodsActivity pick = next(shops, SelectGoodsActivity.class);
        GridView goods = pick.findViewById(R.id.gridview);
        // The grid fills only after its data loads, so the test waits for two cells before tapping
        // them.
        Ui.until("the shop's goods listed", () -> goods.getChildCount() >= 2);
        goods.getChildAt(0).findViewById(R.id.rl_all).performClick();
        // Each selection tap is allowed to settle so the counter reflects it before the next tap.
        Ui.settle(100);
        goods.getChildAt(1).findViewById(R.id.rl_all).performClick();
        Ui.settle(100);
        // The counter text is built from two string resources around the count, so after two taps
        // it reads the yixuan text, 2, then the ge text.
        assertTrue(texts(pick).contains(pick.getString(R.string.yixuan) + 2 + pick.getString(R.string.ge)));
        pick.findViewById(R.id.btn_confirm).performClick();
        Ui.until("the goods to be added", pick::isFinishing);
        assertEquals(pick.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        long anchorId = ShopSteps.user(ANCHOR).id;
        // The server now holds both goods in this anchor's showcase.
        assertEquals(2, GoodsStore.of(StubServer.state()).showcase(anchorId).size());
        // The showcase page was told (event 132) and lists both.
        Ui.until("the showcase to list both", () -> ((RecyclerView) showcase.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        assertEquals(2, ((RecyclerView) showcase.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // right_btn opens the manage screen as a separate activity on top of the showcase list.
        showcase.findViewById(R.id.right_btn).performClick();
        ManagerChuChuangActivity manage = next(showcase, ManagerChuChuangActivity.class);
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        Ui.until("the showcase's goods listed", () -> list.getChildCount() == 2);
        // The first row's title is kept so its absence can be checked after the deletion.
        String removed = ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_chuchuang_title)).getText().toString();
        // Tapping a row selects it, and the delete button then acts on that selection.
        list.getChildAt(0).performClick();
        Ui.settle(100);
        manage.findViewById(R.id.btn_delete).performClick();
        // All four conditions are polled together because the server update, the toast and the two
        // list reloads land at different times; checking them one after another could read a list
        // before it reloads.
        Ui.until("the goods deleted and both lists reloaded", () -> GoodsStore.of(StubServer.state()).showcase(anchorId).size() == 1
                && manage.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast())
                && !texts(manage).contains(removed)
                && ((RecyclerView) showcase.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals(manage.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, GoodsStore.of(StubServer.state()).showcase(anchorId).size());
        assertTrue(texts(manage).toString(), !texts(manage).contains(removed));
        assertEquals(1, ((RecyclerView) showcase.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void withdrawShowcaseProfit() {
        MainActivity main = anchor();
        User anchor = ShopSteps.user(ANCHOR);
        // Puts goods 1001 into the showcase through the API directly, skipping the picking screens
        // covered in the other test.
        Backend.post(ShopSteps.session(ANCHOR), "/api/personalCenter/addgoods.json", "goodsIds", "1001");
        // A viewer buys the T-shirt (59.00, anchor's share 10%) from the showcase.
        ShopSteps.paidOrder(BUYER, GoodsStore.of(StubServer.state()).find("1001"), anchor.id);
        MyChuchuangActivity showcase = openShowcase(main);
        showcase.findViewById(R.id.rb_profit).performClick();
        // ¥5.90 is the profit total and +5.90 its entry in the profit flow.
        ShopSteps.showing(showcase, "¥5.90", "+5.90");
        assertTrue(texts(showcase).toString(), texts(showcase).contains("¥5.90"));
        assertTrue(texts(showcase).contains("+5.90"));

        showcase.findViewById(R.id.tv_withdraw).performClick();
        ProfitWithDrawActivity withdraw = next(showcase, ProfitWithDrawActivity.class);
        // This page writes the amount with a space after the currency sign, unlike the showcase
        // tab.
        ShopSteps.showing(withdraw, "¥ 5.90");
        assertTrue(texts(withdraw).contains("¥ 5.90"));
        // Withdraws 5 of the 5.90; this page also takes the account and the name as typed fields.
        type(withdraw, R.id.et_money, "5");
        type(withdraw, R.id.et_account, "xiaomei@example.com");
        type(withdraw, R.id.et_name, "李小美");
        withdraw.findViewById(R.id.btn_confirm).performClick();
        Ui.until("the withdrawal to be sent", withdraw::isFinishing);
        assertEquals(withdraw.getString(R.string.tixian_apply_success), ShadowToast.getTextOfLatestToast());
        // compareTo ignores scale, so a stored 5.00 still matches 5.
        assertEquals(0, new BigDecimal("5").compareTo(OrderStore.of(StubServer.state()).showcaseWithdrawn(anchor.id)));
    }

    /** A new account the operator has made an anchor (the live side's approval), logged in. */
    private static MainActivity anchor() {
        // Sign-up takes the number with the 86 prefix, while the ShopSteps helpers take it bare.
        Backend.signUp("86" + ANCHOR, ShopSteps.PASSWORD, "小美");
        // The status is set on the server's user record before login, which is what lets the Mine
        // tab offer the showcase row.
        ShopSteps.user(ANCHOR).liveApplyStatus = 3;
        // Login happens only now, so the app loads the user with the changed status.
        return ShopSteps.logInNewUserAlreadySignedUp(ANCHOR);
    }

    /** Mine → 我的橱窗 (shown to anchors). */
    private static MyChuchuangActivity openShowcase(MainActivity main) {
        ShopSteps.mineTab(main).findViewById(R.id.rl_chuchuang).performClick();
        return next(main, MyChuchuangActivity.class);
    }
}
