/*
 * Covers a shop owner's goods under Robolectric against the stub server: publishing goods through
 * the category, form and commission screens, editing price, stock and commissions, and the
 * operator review that makes goods visible in the mall list. Screens are chained with
 * ShopSteps.next and nextForResult, and each answering screen goes through finishBack before its
 * caller is checked, as the category path on the form shows. Checks read both the UI texts and the
 * stub server's goods store, whose Goods object later reflects the edit. A second test builds the
 * commission screen directly from a prepared form map and checks its three refusal toasts.
 */
package cn.melbelia.kozhibo.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.dto.SerializableMap;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.mall.EditGoodsActivity;
import cn.melbelia.kozhibo.ui.mall.GoodsDetailActivity;
import cn.melbelia.kozhibo.ui.mall.NextEditPublishGoodsActivity;
import cn.melbelia.kozhibo.ui.mall.NextPublishGoodsActivity;
import cn.melbelia.kozhibo.ui.mall.PublishGoodsActivity;
import cn.melbelia.kozhibo.ui.mall.SelectClassfyActivity;
import cn.melbelia.kozhibo.ui.mall.SlectSecondClassfyActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyShopActivity;
import stubserver.StubServer;
import stubserver.model.Goods;
import stubserver.model.GoodsStore;
import stubserver.model.Shop;

import static cn.melbelia.kozhibo.shop.ShopSteps.finishBack;
import static cn.melbelia.kozhibo.shop.ShopSteps.next;
import static cn.melbelia.kozhibo.shop.ShopSteps.nextForResult;
import static cn.melbelia.kozhibo.shop.ShopSteps.texts;
import static cn.melbelia.kozhibo.shop.ShopSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop's goods: publish one (category, pictures, price, stock, commissions) and edit it. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsTest {
    /**
     * One phone for both tests; setUp resets the server, so signing it up again in each test does
     * not clash.
     */
    private static final String PHONE = "13900190002";

    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void publishThenEditGoods() {
        MainActivity main = ShopSteps.logInNewUser(PHONE, "小李");
        // openShopFor gives this user a shop, whose shopId later selects the goods in the store.
        Shop shop = ShopSteps.openShopFor(PHONE);
        ShopSteps.mineTab(main).findViewById(R.id.rl_shop).performClick();
        MyShopActivity myShop = next(main, MyShopActivity.class);
        // The goods page is a fragment tagged shop_goods, polled for because it is attached after
        // the activity starts.
        Fragment goodsPage = Ui.waitFor("the shop's goods page", () -> myShop.getSupportFragmentManager().findFragmentByTag("shop_goods"));
        goodsPage.getView().findViewById(R.id.tv_add).performClick();

        PublishGoodsActivity publish = next(myShop, PublishGoodsActivity.class);
        publish.findViewById(R.id.ll_classfy).performClick();
        // The category is picked over two levels; both screens answer with results and are
        // finished back innermost first before the form shows the path.
        SelectClassfyActivity firstLevel = nextForResult(publish, SelectClassfyActivity.class);
        // Row 1 at the first level and row 0 at the second give the path asserted below and the
        // catId 21 stored later.
        ShopSteps.clickRow((ListView) firstLevel.findViewById(R.id.listview), 1);
        SlectSecondClassfyActivity secondLevel = nextForResult(firstLevel, SlectSecondClassfyActivity.class);
        ShopSteps.clickRow((ListView) secondLevel.findViewById(R.id.listview), 0);
        secondLevel.findViewById(R.id.right_btn).performClick();
        finishBack(secondLevel);
        finishBack(firstLevel);
        assertTrue(texts(publish).contains("美妆>护肤"));

        type(publish, R.id.et_title, "玫瑰面霜");
        type(publish, R.id.et_annouce, "新品上市");
        type(publish, R.id.et_price, "59");
        type(publish, R.id.et_postfee, "6");
        type(publish, R.id.et_store, "20");
        type(publish, R.id.et_detail, "滋润保湿");
        // Two list photos and one detail photo; the stored listImage later splits into exactly two
        // URLs.
        ShopSteps.addPhotos(publish, R.id.annoce_gridView, ShopSteps.photo(publish, "list1"), ShopSteps.photo(publish, "list2"));
        ShopSteps.addPhotos(publish, R.id.goods_gridView, ShopSteps.photo(publish, "detail1"));
        // Next passes the form on to the commission screen, which shows the price as ¥ 59.
        publish.findViewById(R.id.right_btn).performClick();

        NextPublishGoodsActivity commissions = nextForResult(publish, NextPublishGoodsActivity.class);
        assertTrue(texts(commissions).contains("¥ 59"));
        // 0.1 and 0.05 each lie within 0 to 1 and sum to 0.15, so none of the refusals checked in
        // the second test apply.
        type(commissions, R.id.et_anchorCommission, "0.1");
        type(commissions, R.id.et_platformCommission, "0.05");
        commissions.findViewById(R.id.btn_confirm).performClick();
        // The commission screen finishes only after publishing has gone through, and only then is
        // the review toast read.
        Ui.until("the goods to be published", commissions::isFinishing);
        assertEquals(commissions.getString(R.string.three_day_shenhe), ShadowToast.getTextOfLatestToast());
        finishBack(commissions);
        assertTrue(publish.isFinishing());

        // byShop on this shop's id must hold exactly the one published goods.
        List<Goods> mine = GoodsStore.of(StubServer.state()).byShop(shop.shopId);
        assertEquals(1, mine.size());
        Goods g = mine.get(0);
        assertEquals("21", g.catId);
        // Goods.money formats to two decimals: 59 becomes 59.00.
        assertEquals("59.00", Goods.money(g.price));
        assertEquals(20, g.store());
        assertEquals("0.1", g.anchorCommission.toPlainString());
        // New goods wait in review until the operator decides.
        assertEquals(Goods.AUDITING, g.auditingStatus);
        assertEquals(2, g.listImage.split(",").length);
        // Pictures were uploaded to the stub server, so each URL starts with its base URL and
        // files/.
        assertTrue(g.listImage.startsWith(StubServer.baseUrl() + "files/"));
        // The shop's list was told (event 120) and shows the new goods under review.
        ShopSteps.showing(myShop, "玫瑰面霜");
        assertTrue(texts(myShop).toString(), texts(myShop).contains("玫瑰面霜"));

        // Edit: the goods' page, then the form with its values, a new price and stock, new commissions.
        GridView grid = goodsPage.getView().findViewById(R.id.gridview);
        // The grid's first child is the new goods, the only one in this shop.
        grid.getChildAt(0).findViewById(R.id.rl_all).performClick();
        GoodsDetailActivity detail = next(myShop, GoodsDetailActivity.class);
        ShopSteps.showing(detail, "¥59.00");
        assertTrue(texts(detail).contains("¥59.00"));
        detail.findViewById(R.id.btn_edit).performClick();
        EditGoodsActivity edit = nextForResult(detail, EditGoodsActivity.class);
        ShopSteps.showing(edit, "玫瑰面霜");
        // the description and its photos come in a request of their own: Next checks them
        Ui.until("the description", () -> ((android.widget.EditText) edit.findViewById(R.id.et_detail)).length() > 0);
        assertTrue(texts(edit).contains("玫瑰面霜"));
        // Only price and stock change; the other fields keep what the edit form loaded.
        type(edit, R.id.et_price, "69");
        type(edit, R.id.et_store, "15");
        edit.findViewById(R.id.right_btn).performClick();
        NextEditPublishGoodsActivity editCommissions = nextForResult(edit, NextEditPublishGoodsActivity.class);
        type(editCommissions, R.id.et_anchorCommission, "0.2");
        type(editCommissions, R.id.et_platformCommission, "0.1");
        // Confirm on the edit commission screen first opens a HintDialog, which must be confirmed
        // before the edit is sent.
        ShopSteps.confirmDialog(Ui.tapForDialog(editCommissions.findViewById(R.id.btn_confirm), HintDialog.class));
        Ui.until("the edit to be sent", editCommissions::isFinishing);
        finishBack(editCommissions);
        finishBack(edit);
        ShopSteps.showing(detail, "¥69.00");
        // g is the object the store holds, so it shows the edit: 69 formats to 69.00 and stock is
        // 15.
        assertEquals("69.00", Goods.money(g.price));
        assertEquals(15, g.store());
        assertEquals("0.2", g.anchorCommission.toPlainString());
        // An edit puts the goods back under review.
        assertEquals(Goods.AUDITING, g.auditingStatus);
        assertTrue(texts(detail).contains("¥69.00"));
        // Once the operator passes it, the mall shows it to buyers.
        assertFalse(Backend.post(null, "/api/goods/list.json", "categoryId", "21").toString().contains("玫瑰面霜"));
        // Passing the review makes the same request list the goods.
        GoodsStore.of(StubServer.state()).review(g.itemId, true);
        assertTrue(Backend.post(null, "/api/goods/list.json", "categoryId", "21").toString().contains("玫瑰面霜"));
    }

    @Test
    public void commissionOutsideZeroToOneOrOverOneTogetherIsRefused() {
        // Only signed up, not logged in: the commission screen is built directly, so no navigation
        // is needed.
        Backend.signUp("86" + PHONE, ShopSteps.PASSWORD, "小李");
        Shop shop = ShopSteps.openShopFor(PHONE);
        Map<String, Object> form = new HashMap<>();
        form.put("catId", "21");
        form.put("title", "玫瑰面霜");
        form.put("price", "59");
        SerializableMap map = new SerializableMap();
        map.setMap(form);
        Bundle extras = new Bundle();
        extras.putSerializable("map", map);
        // The screen reads its form from the extra named map, a SerializableMap wrapping the
        // catId, title and price the publish form would pass.
        NextPublishGoodsActivity screen = Robolectric.buildActivity(NextPublishGoodsActivity.class,
                new android.content.Intent().putExtras(extras)).setup().get();

        // Each case is anchor commission, platform commission and expected toast: anchor 1.5 is
        // above 1, platform -0.1 is below 0, and 0.6 plus 0.5 makes 1.1, over one together.
        String[][] cases = {{"1.5", "0.1", screen.getString(R.string.bili_0)},
                {"0.3", "-0.1", screen.getString(R.string.pingtai_bili2)},
                {"0.6", "0.5", screen.getString(R.string.pingtai_qianyue)}};
        for (String[] c : cases) {
            type(screen, R.id.et_anchorCommission, c[0]);
            type(screen, R.id.et_platformCommission, c[1]);
            screen.findViewById(R.id.btn_confirm).performClick();
            // settle lets the click's work and its toast run before the toast is read.
            Ui.settle(100);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused cases reached the server, so the shop still has no goods.
        assertTrue(GoodsStore.of(StubServer.state()).byShop(shop.shopId).isEmpty());
    }
}
