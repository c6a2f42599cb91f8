/*
 * Tests the goods detail page and adding to the cart against the stub server. The first test seeds
 * a seller, an approved shop, a goods item and a finished order whose rated item supplies a
 * review. A buyer then opens the goods from the Mall grid, and the test checks the shown fields,
 * the HTML description in the WebView, the collect toggle, the chat intent and the shop page. The
 * second test limits a seeded product's stock to 2 and walks the spec dialog's refusals, then
 * checks that the server also refuses going over the stock.
 */
package cn.melbelia.kozhibo.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.StandSelectDialog;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ShopGoodsActivity;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.CartLine;
import stubserver.model.CartStore;
import stubserver.model.Goods;
import stubserver.model.GoodsStore;
import stubserver.model.Order;
import stubserver.model.OrderItem;
import stubserver.model.OrderStore;
import stubserver.model.Shop;
import stubserver.model.ShopStore;

import static cn.melbelia.kozhibo.mall.MallSteps.click;
import static cn.melbelia.kozhibo.mall.MallSteps.clickText;
import static cn.melbelia.kozhibo.mall.MallSteps.next;
import static cn.melbelia.kozhibo.mall.MallSteps.row;
import static cn.melbelia.kozhibo.mall.MallSteps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods page (pictures, description, reviews, the shop, chat, collect) and adding to the cart. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsDetailTest {
    /**
     * Every test starts from a freshly reset stub server.
     */
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void goodsPageShowsDescriptionReviewsShopChatAndCollects() {
        // The same State is used to seed data and also to read the results back.
        State st = StubServer.state();
        Backend.signUp("8613900000117", "123456", "饼干铺主");
        User seller = st.userByPhone("8613900000117");
        // Applying for a shop and then approving it with review(..., true) gives the seller a shop
        // that can hold goods.
        Shop shop = ShopStore.of(st).apply(seller.id);
        shop.shopname = "饼干小铺";
        shop.shopUserName = "饼干铺主";
        ShopStore.of(st).review(shop.shopId, true);
        Goods g = new Goods();
        g.shopId = shop.shopId;
        g.catId = "31";
        g.title = "手工黄油饼干";
        g.notice = "现烤现发";
        g.price = new BigDecimal("25.00");
        // These fields show on the page as "¥ 25.00", the postage text with "¥ 8.00", and a stock
        // of 5.
        g.expressFee = new BigDecimal("8.00");
        g.ownStore = 5;
        g.address = "浙江省杭州市";
        // The list image holds two comma-separated picture names.
        g.listImage = "seed-goods-1003.png,seed-goods-1004.png";
        // This HTML is what the page loads into its WebView; the check further down looks for its
        // text there.
        g.detail = "<p>新西兰黄油</p>";
        GoodsStore.of(st).add(g);
        // An earlier buyer's review of it.
        Backend.signUp("8613900000217", "123456", "老顾客");
        // A finished order whose item carries stars, review text and a review time becomes the
        // single review counted as 1 on the page, shown under the earlier buyer's name.
        Order old = new Order();
        old.buyerId = st.userByPhone("8613900000217").id;
        old.shopId = shop.shopId;
        old.status = Order.DONE;
        OrderItem item = new OrderItem();
        item.itemId = g.itemId;
        item.title = g.title;
        item.num = 1;
        item.starCount = 4;
        item.rateContent = "酥脆好吃";
        item.rateTime = System.currentTimeMillis();
        old.items.add(item);
        OrderStore.of(st).add(old);
        // The viewing buyer signs up last, after all the seeded data is in place.
        MallSteps.signUpBuyer();
        Activity main = MallSteps.openMallTab();

        click(row(MallSteps.grid(main), "手工黄油饼干"));
        MallGoodsDetailActivity detail = next(main, MallGoodsDetailActivity.class);
        MallSteps.showing(detail, "¥ 25.00", "手工黄油饼干", "库存：5", "饼干小铺", "商品评价(1)", "老顾客", "酥脆好吃");

        List<String> texts = screen(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("¥ 25.00", "手工黄油饼干", "邮费：¥ 8.00", "库存：5",
                "现烤现发", "浙江省杭州市", "购买数量", "1", "饼干小铺", "商品评价(1)", "老顾客", "酥脆好吃", "查看更多评价",
                "收藏", "加入购物车", "立即购买")));
        // The Robolectric shadow keeps the data from the last loadDataWithBaseURL call, so the
        // description is checked without rendering it.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("新西兰黄油"));

        // Collecting is a toggle: the first tap sets the goods favourite and the second tap clears
        // it, and each change is checked both on screen and in CartStore.
        click(detail.findViewById(R.id.ll_collect));
        Ui.until("the goods collected", () -> "已收藏".equals(MallSteps.text(detail, R.id.tv_collect)));
        assertEquals("已收藏", MallSteps.text(detail, R.id.tv_collect));
        assertTrue(CartStore.of(st).isFavourite(MallSteps.buyer().id, CartStore.FAV_GOODS, g.itemId));
        click(detail.findViewById(R.id.ll_collect));
        Ui.until("the goods uncollected", () -> "收藏".equals(MallSteps.text(detail, R.id.tv_collect)));
        assertEquals("收藏", MallSteps.text(detail, R.id.tv_collect));
        assertFalse(CartStore.of(st).isFavourite(MallSteps.buyer().id, CartStore.FAV_GOODS, g.itemId));

        // Chat with the seller (shown for goods of a member's shop).
        View chat = detail.findViewById(R.id.right_btn);
        // The chat button is visible because the goods belong to a member's shop.
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        // Chat is checked only through its intent, whose identify extra must be the seller's
        // account; the chat activity itself is never built.
        Intent talk = Ui.started(detail, BizChatActivity.class);
        assertEquals(BizChatActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals(seller.account, talk.getStringExtra("identify"));

        // The shop button opens that seller's shop page, which lists the new goods.
        click(detail.findViewById(R.id.btn_shop));
        ShopGoodsActivity shopPage = next(detail, ShopGoodsActivity.class);
        MallSteps.showing(shopPage, "饼干小铺", "饼干铺主", "一级分类", "手工黄油饼干");
        assertTrue(screen(shopPage).toString(), screen(shopPage).containsAll(Arrays.asList("饼干小铺", "饼干铺主", "综合", "一级分类", "手工黄油饼干")));
    }

    @Test
    public void specAndQuantityGoIntoTheCartWithinStock() {
        State st = StubServer.state();
        // The first product of item 1004 gets a stock of only 2, which sets the limits tested
        // below.
        GoodsStore.of(st).find("1004").products.get(0).store = 2;
        MallSteps.signUpBuyer();
        Activity main = MallSteps.openMallTab();
        click(row(MallSteps.grid(main), "西湖龙井 250g"));
        MallGoodsDetailActivity detail = next(main, MallGoodsDetailActivity.class);
        MallSteps.showing(detail, "西湖龙井 250g");

        // The spec dialog opens with no spec chosen and a quantity of 0.
        android.app.Dialog d = Ui.tapForDialog(detail.findViewById(R.id.ll_add_cart), StandSelectDialog.class);
        assertTrue(screen(d).containsAll(Arrays.asList("西湖龙井 250g", "￥198.00", "规格", "250g", "购买数量", "0", "确定")));
        // Confirming without a spec is refused with a toast.
        click(d.findViewById(R.id.tv_comfire));
        assertEquals("请先选择规格", MallSteps.toast());
        // Tapping the spec selects it, and tapping it a second time clears the selection again.
        clickText(d.getWindow().getDecorView(), "250g");
        clickText(d.getWindow().getDecorView(), "250g"); // unselected again
        click(d.findViewById(R.id.tv_comfire));
        assertEquals("请先选择规格", MallSteps.toast());
        clickText(d.getWindow().getDecorView(), "250g");
        // With the spec chosen, a quantity of 0 is still refused.
        click(d.findViewById(R.id.tv_comfire));
        assertEquals("请选择数量", MallSteps.toast());
        // Three taps would go 0 to 1 to 2 to 3, but the third goes past the stock of 2: it shows
        // the stock toast and the count stays at 2.
        for (int i = 0; i < 3; i++) {
            click(d.findViewById(R.id.tv_bt_add));
        }
        assertEquals("库存仅剩2件", MallSteps.toast());
        assertEquals("2", ((TextView) d.findViewById(R.id.tv_num)).getText().toString());
        click(d.findViewById(R.id.tv_comfire));
        // The added-to-cart toast has its own layout, so its text is read from the tv_content view
        // inside it rather than from the toast's text.
        Ui.until("the goods in the cart", () -> CartStore.of(st).cart(MallSteps.buyer().id).size() == 1
                && "1".equals(MallSteps.text(detail, R.id.tv_cart_num)) && ShadowToast.getLatestToast().getView() != null
                && "已加入购物车".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString()));

        List<CartLine> cart = CartStore.of(st).cart(MallSteps.buyer().id);
        assertEquals(1, cart.size());
        assertEquals("1004", cart.get(0).itemId);
        // The line is stored on the first product, sku 100401, with quantity 2.
        assertEquals(100401L, cart.get(0).skuId);
        assertEquals(2, cart.get(0).quantity);
        assertEquals("已加入购物车", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("规格:250g", MallSteps.text(detail, R.id.tv_select));
        // The badge shows 1 while the quantity is 2, so it counts cart lines and not pieces.
        assertEquals("1", MallSteps.text(detail, R.id.tv_cart_num));

        // One more would go beyond the stock: the server refuses it.
        android.app.Dialog again = Ui.tapForDialog(detail.findViewById(R.id.ll_add_cart), StandSelectDialog.class);
        // One more piece on top of the 2 already in the cart would exceed the stock of 2.
        click(again.findViewById(R.id.tv_bt_add));
        // The toast count is recorded before confirming, so the wait below only accepts a toast
        // shown after it.
        int toasts = MallSteps.toasts();
        click(again.findViewById(R.id.tv_comfire));
        // The refusal comes back from the server, so the test waits for a new toast containing the
        // stock message.
        Ui.until("the server's refusal", () -> MallSteps.toasts() > toasts && MallSteps.toast() != null && MallSteps.toast().contains("库存仅剩2件"));
        assertTrue(MallSteps.toast(), MallSteps.toast().contains("库存仅剩2件"));
        // The cart line still holds 2 after the refusal.
        assertEquals(2, CartStore.of(st).cart(MallSteps.buyer().id).get(0).quantity);
    }
}
