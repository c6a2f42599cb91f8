package cn.melbelia.kozhibo.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AllIndentActivity;
import stubserver.StubServer;
import stubserver.model.Goods;
import stubserver.model.GoodsStore;
import stubserver.model.Order;
import stubserver.model.OrderStore;
import stubserver.model.ShopStore;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Steps the order tests share: a seller's shop with a goods item and a buyer's order of it (made
 * over the API, as other devices), moved on by the seller and the buyer; the buyer's Mine tab and
 * the screens it opens.
 */
final class OrderSteps {
    static final String SELLER = "13900180001";
    static final String BUYER = "13900180002";
    static final String PASSWORD = "abc12345";
    static final String GOODS = "手工茶杯";
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private OrderSteps() {
    }

    /**
     * The seller's shop (approved by the operator) with 手工茶杯 ¥39 + ¥6 post, and the buyer's
     * order of it (balance 500, wallet password, address); paid by balance if pay.
     */
    static Order order(boolean pay) {
        String seller = Backend.signUp("86" + SELLER, PASSWORD, "小张");
        Backend.post(seller, "/api/shop/shopApplication.json", "realName", "王小店", "idCode", "330100199001011234",
                "cardFront", StubServer.baseUrl() + "files/f.png", "cardObverse", StubServer.baseUrl() + "files/b.png",
                "bankcard", "6222020000001234", "bankMobile", "13900000000", "bank", "工商银行");
        ShopStore shops = ShopStore.of(StubServer.state());
        String shopId = shops.byOwner(StubServer.state().userByPhone("86" + SELLER).id).shopId;
        shops.review(shopId, true);
        Backend.post(seller, "/api/media/addgoods.json", "catId", "31", "title", GOODS, "notice", "新品",
                "listImage", StubServer.baseUrl() + "files/goods.png", "store", "10", "deliverCosts", "6", "price", "39",
                "detail", "好用", "detailmage", "", "anchorCommission", "0.1", "platformCommission", "0.05");
        Goods g = GoodsStore.of(StubServer.state()).byShop(shopId).get(0);
        GoodsStore.of(StubServer.state()).review(g.itemId, true);

        String buyer = Backend.signUp("86" + BUYER, PASSWORD, "小买家");
        StubServer.state().userByPhone("86" + BUYER).balance = new BigDecimal("500");
        Backend.post(buyer, "/api/user/wallet/setPassword.json", "password", "123456");
        Backend.post(buyer, "/api/user/addrs/add.json", "name", "张三", "mobile", "13700000000", "areaId", "330106",
                "addr", "文三路1号", "defAddr", "1");
        JsonObject r = Backend.post(buyer, "/api/order/submit.json", "isBuyNow", "1", "itemId", g.itemId,
                "quantity", "1", "anchorId", "0", "skuId", String.valueOf(g.products.get(0).skuId));
        String orderId = r.getAsJsonObject("object").getAsJsonArray("orderSubmitResults").get(0).getAsJsonObject()
                .get("orderId").getAsString();
        if (pay) {
            Backend.post(buyer, "/api/order/pay.json", "payType", "0", "orderIds", orderId, "pwd", "123456");
        }
        return OrderStore.of(StubServer.state()).find(Long.parseLong(orderId));
    }

    /** The seller ships the order with 顺丰速运 SF1234567890. */
    static void ship(Order o) {
        Backend.post(Backend.login("86" + SELLER, PASSWORD), "/api/order/consignment.json",
                "orderId", String.valueOf(o.orderId), "expressCode", "SF1234567890", "expressCompany", "顺丰速运");
        assertEquals(Order.SHIPPED, o.status);
    }

    /** The buyer, on another device, confirms receipt (and evaluates: the order is finished). */
    static void receive(Order o, boolean evaluate) {
        String buyer = Backend.login("86" + BUYER, PASSWORD);
        Backend.post(buyer, "/api/order/confirm.json", "orderId", String.valueOf(o.orderId));
        if (evaluate) {
            Backend.post(buyer, "/api/order/comment/submit.json", "orderId", String.valueOf(o.orderId),
                    "orderItemRates", "[{\"orderItemId\":" + o.items.get(0).orderItemId + ",\"starCount\":4,\"content\":\"不错\"}]");
        }
    }

    /** The buyer logs in through the login screen and opens the Mine tab. */
    static MainActivity mineTab() {
        MainActivity main = (MainActivity) Ui.logIn(BUYER, PASSWORD);
        main.findViewById(R.id.rb_main_mine).performClick();
        Ui.until("the Mine tab's order grid", () -> main.getSupportFragmentManager().findFragmentByTag("main_tab_4") != null
                && mine(main) != null && ((GridView) mine(main).findViewById(R.id.gridview)).getChildCount() > 0);
        return main;
    }

    /** Taps the cell of the Mine tab's order grid (0 待付款 ... 4 售后) and opens the screen it starts. */
    static <T extends Activity> T orderCell(MainActivity main, int cell, Class<T> expected) {
        GridView grid = mine(main).findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(cell), cell, 0);
        return next(main, expected);
    }

    /** The Mine tab's view. */
    static View mine(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_4").getView();
    }

    /** The order list of a tab of my orders, once it shows the texts. */
    static ListView tab(AllIndentActivity orders, int tab, String... texts) {
        return Ui.waitFor("tab " + tab + " to show " + asList(texts), () -> {
            Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + tab);
            ListView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.listview);
            return list != null && Ui.visibleTexts(list).containsAll(asList(texts)) ? list : null;
        });
    }

    /** Waits for from to start the screen, then creates and shows it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Ui.started(from, expected);
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    /** Waits until root shows all the texts (what the server's answers fill in). */
    static void showing(View root, String... texts) {
        Ui.until(asList(texts) + " shown", () -> Ui.visibleTexts(root).containsAll(asList(texts)));
    }

    static void showing(Activity a, String... texts) {
        showing(a.getWindow().getDecorView(), texts);
    }

    /** The activity comes to the front again, as when the screen above it closes. */
    static void backTo(Activity a) {
        CONTROLLERS.get(a).pause().resume();
    }

    static <T extends Activity> T open(Activity from, View view, Class<T> expected) {
        click(view);
        return next(from, expected);
    }

    static void click(View v) {
        assertNotNull(v);
        assertTrue(v + " is not shown", v.isShown());
        v.performClick();
        Ui.settle(150);
    }

    /** Taps the shown TextView under root that reads text (a tab, a button). */
    static void clickText(View root, String text) {
        View hit = find(root, text);
        assertNotNull("no \"" + text + "\" among " + Ui.visibleTexts(root), hit);
        click(hit);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Taps v; the HintDialog it shows asks the question; taps its confirm button. */
    static void confirm(View v, String question) {
        assertTrue(v + " is not shown", v.isShown());
        Dialog d = Ui.tapForDialog(v, HintDialog.class);
        assertTrue(Ui.visibleTexts(d.getWindow().getDecorView()).contains(question));
        click(d.findViewById(R.id.tv_confirm));
    }

    static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    static List<String> texts(Activity a) {
        return Ui.visibleTexts(a.getWindow().getDecorView());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** How many toasts were shown so far: a mark for untilToast. */
    static int toasts() {
        return ShadowToast.shownToastCount();
    }

    /** Waits for a toast shown after mark that reads text. */
    static void untilToast(int mark, String text) {
        Ui.until("the toast \"" + text + "\"", () -> ShadowToast.shownToastCount() > mark && text.equals(toast()));
    }
}
