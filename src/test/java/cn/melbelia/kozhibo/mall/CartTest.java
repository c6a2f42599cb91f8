/*
 * Drives the shopping cart end to end against the stub server. Each test resets the server, signs
 * a buyer up, seeds cart lines through Backend.post, logs in to the Mall tab and taps its cart
 * icon to reach ShoppingCartActivity. The screens fill in from server answers, so each step first
 * waits on the shown texts or on CartStore's lines and then asserts the same facts plainly.
 * goodsRow finds a cart row by its goods title so that the buttons inside that row can be tapped.
 * One test changes spec and quantity and then settles; the other collects, deletes and goes back
 * to shopping.
 */
package cn.melbelia.kozhibo.mall;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.StandSelectCarDialog;
import cn.melbelia.kozhibo.ui.mall.ConfirmOrderActivity;
import cn.melbelia.kozhibo.ui.mall.MallFragment;
import cn.melbelia.kozhibo.ui.mall.ShoppingCartActivity;
import stubserver.StubServer;
import stubserver.model.CartLine;
import stubserver.model.CartStore;

import static cn.melbelia.kozhibo.mall.MallSteps.click;
import static cn.melbelia.kozhibo.mall.MallSteps.clickText;
import static cn.melbelia.kozhibo.mall.MallSteps.next;
import static cn.melbelia.kozhibo.mall.MallSteps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart: spec and quantity, moving to the collection, removing, settling, and going shopping. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartTest {
    /**
     * Each test starts from a fresh stub server, so carts, favourites and users from another test
     * never carry over.
     */
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void changeSpecAndQuantityThenSettle() {
        // The returned session lets the setup post to the server as this buyer before any screen
        // is opened.
        String session = MallSteps.signUpBuyer();
        Backend.post(session, "/api/cart/add.json", "itemId", "1001", "skuId", "100101", "quantity", "1");
        // This line names no skuId; after the edits below it is still expected on sku 100201.
        Backend.post(session, "/api/cart/add.json", "itemId", "1002", "quantity", "1");
        Backend.post(session, "/api/user/addrs/add.json", "name", "张三", "mobile", "13900000000", "addr", "文三路1号",
                "areaId", "330106", "defAddr", "1");
        // Logging in happens only now, after the cart lines and address exist, so the cart loads
        // with both lines already on the server.
        Activity main = MallSteps.openMallTab();
        click(MallSteps.mallTab(main).findViewById(R.id.hot_iv_right));
        ShoppingCartActivity cart = next(main, ShoppingCartActivity.class);
        // Two lines at quantity 1 give the settle button's count of 2, and the shown total 148.00
        // matches the two grid prices, 59.00 plus 89.00.
        MallSteps.showing(cart, "纯棉短袖T恤", "补水保湿面膜 10片装", "去结算(2)");
        assertTrue(screen(cart).toString(), screen(cart).containsAll(Arrays.asList("购物车", "编辑", "平台自营", "纯棉短袖T恤",
                "颜色:白色", "补水保湿面膜 10片装", "x1", "全选", "￥148.00", "去结算(2)")));

        // The right button toggles edit mode, in which the settle button turns into delete with
        // the same count of 2.
        click(cart.findViewById(R.id.right_btn));
        assertTrue(screen(cart).containsAll(Arrays.asList("完成", "移入收藏", "删除(2)")));
        // The spec dialog comes from the edit icon inside the T-shirt's own row, because every row
        // has a view with that id.
        android.app.Dialog spec = Ui.tapForDialog(goodsRow(cart, "纯棉短袖T恤").findViewById(R.id.iv_edit), StandSelectCarDialog.class);
        clickText(spec.getWindow().getDecorView(), "黑色");
        click(spec.findViewById(R.id.tv_bt_add));
        click(spec.findViewById(R.id.tv_comfire));
        // The plus sign in the mask's row raises its quantity from 1 to 2.
        click(goodsRow(cart, "补水保湿面膜 10片装").findViewById(R.id.tv_add_num));
        MallSteps.showing(cart, "颜色:黑色");
        assertTrue(screen(cart).contains("颜色:黑色"));
        // Tapping the right button again leaves edit mode; the wait below checks the server only
        // after this tap.
        click(cart.findViewById(R.id.right_btn));
        // Both the server's lines and the screen are awaited together. The T-shirt (1001) must now
        // sit on sku 100102 at quantity 1 and the mask on 100201 at quantity 2, so the total
        // becomes 59.00 + 2 × 89.00 = 237.00.
        Ui.until("the cart changed on the server and shown", () -> {
            List<CartLine> now = CartStore.of(StubServer.state()).cart(MallSteps.buyer().id);
            return now.size() == 2 && now.stream().allMatch(l -> l.skuId == ("1001".equals(l.itemId) ? 100102L : 100201L)
                    && l.quantity == ("1001".equals(l.itemId) ? 1 : 2))
                    && screen(cart).containsAll(Arrays.asList("颜色:黑色", "x2", "￥237.00", "去结算(2)"));
        });

        List<CartLine> lines = CartStore.of(StubServer.state()).cart(MallSteps.buyer().id);
        assertEquals(2, lines.size());
        for (CartLine l : lines) {
            // The itemId is the assertion message, so a failure names the cart line that is wrong.
            assertEquals(l.itemId, "1001".equals(l.itemId) ? 100102L : 100201L, l.skuId);
            assertEquals(l.itemId, "1001".equals(l.itemId) ? 1 : 2, l.quantity);
        }
        assertTrue(screen(cart).toString(), screen(cart).containsAll(Arrays.asList("颜色:黑色", "x2", "￥237.00", "去结算(2)")));

        // The settle button leads to ConfirmOrderActivity, which shows the default address posted
        // during setup.
        click(cart.findViewById(R.id.tv_settlement));
        ConfirmOrderActivity confirm = next(cart, ConfirmOrderActivity.class);
        // The confirm page shows 243.00, which is 6.00 more than the cart's 237.00 for the same
        // goods.
        MallSteps.showing(confirm, "张三", "浙江省杭州市西湖区文三路1号", "纯棉短袖T恤", "补水保湿面膜 10片装", "￥243.00");
        assertTrue(screen(confirm).toString(), screen(confirm).containsAll(Arrays.asList("确认订单", "张三", "13900000000",
                "浙江省杭州市西湖区文三路1号", "纯棉短袖T恤", "补水保湿面膜 10片装", "￥243.00", "提交订单")));
    }

    @Test
    public void moveToCollectionRemoveAndGoShopping() {
        // Here the cart holds the T-shirt on a named sku and two bags of nuts with no sku.
        String session = MallSteps.signUpBuyer();
        Backend.post(session, "/api/cart/add.json", "itemId", "1001", "skuId", "100101", "quantity", "1");
        Backend.post(session, "/api/cart/add.json", "itemId", "1003", "quantity", "2");
        Activity main = MallSteps.openMallTab();
        click(MallSteps.mallTab(main).findViewById(R.id.hot_iv_right));
        ShoppingCartActivity cart = next(main, ShoppingCartActivity.class);
        // The buyer id and the store are read once and then reused in every wait and assertion
        // below.
        long buyer = MallSteps.buyer().id;
        CartStore carts = CartStore.of(StubServer.state());

        MallSteps.showing(cart, "纯棉短袖T恤", "每日坚果 30袋");
        click(cart.findViewById(R.id.right_btn));
        // In edit mode both lines start out selected, as the delete count of 2 showed in the other
        // test. Tapping the nuts row's selector deselects it, so only the T-shirt stays selected
        // and the count drops to 1.
        click(goodsRow(cart, "每日坚果 30袋").findViewById(R.id.ll_select));
        assertEquals("删除(1)", MallSteps.text(cart, R.id.tv_settlement));
        // Recording the toast count first makes untilToast wait for a new toast instead of
        // matching an older one.
        int toasts = MallSteps.toasts();
        click(cart.findViewById(R.id.tv_favorites));
        MallSteps.untilToast(toasts, "收藏成功");
        assertEquals("收藏成功", MallSteps.toast());
        // Only the still-selected T-shirt (1001) is moved to the goods favourites.
        assertEquals(Arrays.asList("1001"), carts.favourites(buyer, CartStore.FAV_GOODS));

        // In edit mode the settle button deletes the selected lines, which here is only the
        // T-shirt.
        click(cart.findViewById(R.id.tv_settlement));
        Ui.until("the T-shirt removed and gone from the cart", () -> carts.cart(buyer).size() == 1 && !screen(cart).contains("纯棉短袖T恤"));
        assertEquals(1, carts.cart(buyer).size());
        assertEquals("1003", carts.cart(buyer).get(0).itemId);
        assertFalse(screen(cart).contains("纯棉短袖T恤"));

        // The same button tapped again removes the remaining nuts line, and the empty-cart message
        // and its go-shopping button appear.
        click(cart.findViewById(R.id.tv_settlement));
        Ui.until("the cart emptied", () -> carts.cart(buyer).isEmpty() && screen(cart).containsAll(Arrays.asList("购物车还是空的", "去逛逛")));
        assertTrue(carts.cart(buyer).isEmpty());
        assertTrue(screen(cart).toString(), screen(cart).containsAll(Arrays.asList("购物车还是空的", "去逛逛")));

        // "Go shopping" closes the cart and shows the Mall tab.
        click(main.findViewById(R.id.rb_main_home));
        // The home tab was checked just before, so a checked Mall tab afterwards can only come
        // from this tap.
        click(cart.findViewById(R.id.tv_shopping));
        // The wait needs the cart finishing, the Mall radio button checked and the fragment tagged
        // main_tab_2 visible.
        Ui.until("the cart closed and the Mall tab shown", () -> cart.isFinishing()
                && ((RadioButton) main.findViewById(R.id.rb_main_mall)).isChecked()
                && ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_2").isVisible());
        assertTrue(cart.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_mall)).isChecked());
        assertTrue(((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("main_tab_2") instanceof MallFragment);
        assertTrue(((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("main_tab_2").isVisible());
    }

    /** The cart row (in its shop's list) that shows the goods title. */
    private static View goodsRow(Activity cart, String title) {
        // The title must be shown somewhere on the screen; the assertion fails with the title as
        // its message when it is not found.
        View v = MallSteps.find(cart.getWindow().getDecorView(), title);
        assertTrue(title, v != null);
        // The loop climbs from the title's text view through its parents until the parent is a
        // ListView, and returns that list's direct child, which is the whole row.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
