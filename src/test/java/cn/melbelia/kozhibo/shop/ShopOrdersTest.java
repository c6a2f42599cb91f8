/*
 * Covers the seller's order handling: shipping a paid order through the UI, refusing an empty
 * tracking number, and agreeing to an after-sale. Each test builds shop, goods and a paid order
 * over the API through ShopSteps, then drives the orders fragment of MyShopActivity. That
 * fragment's pager pages are looked up by the FragmentPagerAdapter tag "android:switcher:<pager
 * id>:<index>": 0 after tapping 全部, 1 after 待发货, 4 after 售后. list and shows return null until a
 * page and its text exist, which is what Ui.waitFor polls on. Order, OrderItem and User objects in
 * the stub store are read directly to check server state.
 */
package cn.melbelia.kozhibo.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.EditTextDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ConsignorActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.IndentDetailActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyShopActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SelectCompanyActivity;
import stubserver.StubServer;
import stubserver.model.Goods;
import stubserver.model.Order;
import stubserver.model.OrderItem;

import static cn.melbelia.kozhibo.shop.ShopSteps.clickText;
import static cn.melbelia.kozhibo.shop.ShopSteps.finishBack;
import static cn.melbelia.kozhibo.shop.ShopSteps.next;
import static cn.melbelia.kozhibo.shop.ShopSteps.nextForResult;
import static cn.melbelia.kozhibo.shop.ShopSteps.texts;
import static cn.melbelia.kozhibo.shop.ShopSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop's orders: ship one with courier and tracking number, its detail, answer an after-sale. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopOrdersTest {
    private static final String SELLER = "13900190003";
    /**
     * paidOrder names the buyer from the phone's tail: "13900190004".substring(9) gives "04", so
     * the nick is 买家04.
     */
    private static final String BUYER = "13900190004";

    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void shipAPaidOrderThenSeeItsDetail() {
        MainActivity main = ShopSteps.logInNewUser(SELLER, "小张");
        ShopSteps.openShopFor(SELLER);
        // anchorId 0 means the order comes from no anchor's showcase.
        Order order = ShopSteps.paidOrder(BUYER, ShopSteps.goodsOf(SELLER, "手工茶杯", "39"), 0);
        MyShopActivity shop = openOrders(main);
        Fragment orders = shop.getSupportFragmentManager().findFragmentByTag("shop_order");
        clickText(orders.getView(), shop.getString(R.string.daifahuo));
        // waitFor returns the non-null list once shows finds the title, so toShip is the populated
        // page.
        ListView toShip = Ui.waitFor("待发货 to list 手工茶杯", () -> shows(list(orders, 1), "手工茶杯"));
        assertTrue(Ui.visibleTexts(toShip).contains("手工茶杯"));

        // Row 0 is the only order, so its send button ships this one.
        toShip.getChildAt(0).findViewById(R.id.tv_order_send).performClick();
        ConsignorActivity ship = next(shop, ConsignorActivity.class);
        ship.findViewById(R.id.ll_select_com).performClick();
        // nextForResult records ship as the caller so finishBack can hand the chosen courier back
        // to it.
        SelectCompanyActivity couriers = nextForResult(ship, SelectCompanyActivity.class);
        // Row 0 is the courier checked below as 顺丰速运; the empty-number test takes row 1, 圆通速递.
        ShopSteps.clickRow((ListView) couriers.findViewById(R.id.listview), 0);
        finishBack(couriers);
        type(ship, R.id.et_tracking_number, "SF1234567890");
        ship.findViewById(R.id.btn_commit).performClick();
        // The commit goes to the server first; the screen finishes only after it answers.
        Ui.until("the shipping to be sent", ship::isFinishing);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ship.isFinishing());
        assertEquals(Order.SHIPPED, order.status);
        assertEquals("顺丰速运", order.expressCompany);
        assertEquals("SF1234567890", order.expressCode);
        // The buyer sees it shipped; the seller's 待发货 list was reloaded (event 140) without it.
        JsonArray buyers = Backend.post(ShopSteps.session(BUYER), "/api/order/list.json", "orderStatus", "20")
                .getAsJsonArray("object");
        assertEquals(String.valueOf(order.orderId), buyers.get(0).getAsJsonObject().get("orderId").getAsString());
        // toShip is the same ListView, so the reload shows up in place as an empty list.
        Ui.until("待发货 reloaded without it", () -> Ui.visibleTexts(toShip).isEmpty());
        assertTrue(Ui.visibleTexts(toShip).isEmpty());

        clickText(orders.getView(), shop.getString(R.string.quanbu));
        Ui.waitFor("全部 to list 手工茶杯", () -> shows(list(orders, 0), "手工茶杯")).getChildAt(0).performClick();
        IndentDetailActivity detail = next(shop, IndentDetailActivity.class);
        // The detail joins courier and tracking number into one line; both must appear once the
        // server's answer is shown.
        ShopSteps.showing(detail, shop.getString(R.string.yifahuo), "卖家已发货，顺丰速运 运单号：SF1234567890");
        assertTrue(texts(detail).contains(shop.getString(R.string.yifahuo)));
        assertTrue(texts(detail).toString(), texts(detail).contains("卖家已发货，顺丰速运 运单号：SF1234567890"));
    }

    @Test
    public void agreeToAnAfterSale() {
        MainActivity main = ShopSteps.logInNewUser(SELLER, "小张");
        ShopSteps.openShopFor(SELLER);
        Goods cup = ShopSteps.goodsOf(SELLER, "手工茶杯", "39");
        Order order = ShopSteps.paidOrder(BUYER, cup, 0);
        // Over the API: the seller ships, the buyer receives and evaluates (已完成, 40: the seller's
        // detail answers after-sales of finished orders), then asks for an after-sale.
        String buyer = ShopSteps.session(BUYER);
        // The seller ships over the API with a different courier, since this test starts at the
        // after-sale.
        Backend.post(ShopSteps.session(SELLER), "/api/order/consignment.json", "orderId", String.valueOf(order.orderId),
                "expressCode", "YT001", "expressCompany", "圆通速递");
        Backend.post(buyer, "/api/order/confirm.json", "orderId", String.valueOf(order.orderId));
        // The order was bought with quantity 1 of one goods item, so it has exactly one item.
        OrderItem item = order.items.get(0);
        Backend.post(buyer, "/api/order/comment/submit.json", "orderId", String.valueOf(order.orderId), "isCopyFirst", "0",
                "orderItemRates", "[{\"orderItemId\":" + item.orderItemId + ",\"starCount\":2,\"content\":\"有裂纹\"}]");
        Backend.post(buyer, "/api/order/applyRefund.json", "orderItemId", String.valueOf(item.orderItemId),
                "reason", "杯子有裂纹", "afterPic", StubServer.baseUrl() + "files/crack.png");
        // Read after payment, so only the refund changes it: it must rise by exactly 39, the goods
        // price, not the 6 delivery cost.
        BigDecimal balanceBefore = ShopSteps.user(BUYER).balance;

        MyShopActivity shop = openOrders(main);
        Fragment orders = shop.getSupportFragmentManager().findFragmentByTag("shop_order");
        clickText(orders.getView(), shop.getString(R.string.shouhou));
        // The 售后 tab is page index 4; its first row is the only after-sale.
        Ui.waitFor("售后 to list 手工茶杯", () -> shows(list(orders, 4), "手工茶杯")).getChildAt(0).performClick();
        IndentDetailActivity detail = next(shop, IndentDetailActivity.class);
        ShopSteps.showing(detail, "杯子有裂纹");
        assertTrue(texts(detail).contains("杯子有裂纹"));
        EditTextDialog agree = Ui.tapForDialog(detail.findViewById(R.id.btn_agree), EditTextDialog.class);
        ((EditText) agree.findViewById(R.id.et_content)).setText("杭州市西湖区文一路2号");
        ShopSteps.confirmDialog(agree);
        // Store update, toast and the detail's reload arrive at different times, so all four are
        // polled together before the single asserts below.
        Ui.until("the after-sale agreed and the detail reloaded", () -> item.aftersalesStatus == OrderItem.AFTER_AGREED
                && "已同意售后，款项已退回买家余额".equals(ShadowToast.getTextOfLatestToast())
                && texts(detail).contains(shop.getString(R.string.agree_shouhou))
                && detail.findViewById(R.id.ll_after_sale).getVisibility() == View.GONE);
        assertEquals("已同意售后，款项已退回买家余额", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderItem.AFTER_AGREED, item.aftersalesStatus);
        // The text typed into the dialog is stored as the seller's reply on the item.
        assertEquals("杭州市西湖区文一路2号", item.afterReply);
        // compareTo is used because BigDecimal.equals also compares scale, so 539 and 539.00 would
        // differ.
        assertEquals(0, balanceBefore.add(new BigDecimal("39")).compareTo(ShopSteps.user(BUYER).balance));
        assertTrue(texts(detail).contains(shop.getString(R.string.agree_shouhou)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_after_sale).getVisibility());
    }

    @Test
    public void shippingWithoutTrackingNumberIsRefused() {
        // Signs up without logging in: the ship screen is built directly, so no MainActivity is
        // needed.
        Backend.signUp("86" + SELLER, ShopSteps.PASSWORD, "小张");
        ShopSteps.openShopFor(SELLER);
        Order order = ShopSteps.paidOrder(BUYER, ShopSteps.goodsOf(SELLER, "手工茶杯", "39"), 0);
        ConsignorActivity ship = Robolectric.buildActivity(ConsignorActivity.class,
                new Intent().putExtra("orderId", String.valueOf(order.orderId))).setup().get();
        ship.findViewById(R.id.ll_select_com).performClick();
        SelectCompanyActivity couriers = nextForResult(ship, SelectCompanyActivity.class);
        ShopSteps.clickRow((ListView) couriers.findViewById(R.id.listview), 1);
        finishBack(couriers);
        // Two spaces count as blank, so the commit must be refused locally.
        type(ship, R.id.et_tracking_number, "  ");
        ship.findViewById(R.id.btn_commit).performClick();
        // Nothing finishes on refusal, so the test settles for a fixed time instead of waiting on
        // a condition.
        Ui.settle(100);
        assertEquals(ship.getString(R.string.print_danhao), ShadowToast.getTextOfLatestToast());
        // The order stays PAID, showing no shipment reached the server.
        assertEquals(Order.PAID, order.status);
        // The chosen courier stays on screen after the refusal.
        assertTrue(texts(ship).contains("圆通速递"));
    }

    /** Mine → 我的店铺 → the orders tab. */
    private static MyShopActivity openOrders(MainActivity main) {
        ShopSteps.mineTab(main).findViewById(R.id.rl_shop).performClick();
        MyShopActivity shop = next(main, MyShopActivity.class);
        shop.findViewById(R.id.rb_shop_order).performClick();
        // The fragment can be added before its view exists, so both must be non-null before
        // callers reach into getView.
        Ui.until("the shop's orders page", () -> shop.getSupportFragmentManager().findFragmentByTag("shop_order") != null
                && shop.getSupportFragmentManager().findFragmentByTag("shop_order").getView() != null);
        return shop;
    }

    /** The order list of the orders page's tab (null while the tab is not made). */
    private static ListView list(Fragment orders, int tab) {
        Fragment page = orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + tab);
        // Null while the page is not yet made or its view not yet created, so waitFor keeps
        // polling.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.listview);
    }

    /** The list once it shows the text, else null. */
    private static ListView shows(ListView list, String text) {
        // Returns the list only once the text is visible, letting waitFor use it as its success
        // value.
        return list != null && Ui.visibleTexts(list).contains(text) ? list : null;
    }
}
