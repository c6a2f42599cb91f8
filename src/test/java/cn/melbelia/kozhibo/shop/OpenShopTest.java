/*
 * Drives the shop application end to end against the stub server: a new user opens Mine, taps the
 * apply row, sends the supplier form, and the test plays the operator by calling ShopStore.review
 * directly. Each screen change is followed with ShopSteps.next, which builds the activity from the
 * intent the previous screen started, so taps and next calls must come in the order the app starts
 * screens. The store's Shop record is read after each step to check what the server holds.
 */
package cn.melbelia.kozhibo.shop;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyShopActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.StayCheckActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.StayNoCheckActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SupplierActivity;
import stubserver.StubServer;
import stubserver.model.Shop;
import stubserver.model.ShopStore;

import static cn.melbelia.kozhibo.shop.ShopSteps.next;
import static cn.melbelia.kozhibo.shop.ShopSteps.texts;
import static cn.melbelia.kozhibo.shop.ShopSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Apply to open a shop from Mine, wait for the operator's review, then open the shop. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenShopTest {
    /**
     * Signs up and finds the user via ShopSteps.user; fillAndSend types the same digits literally
     * into the bank phone field.
     */
    private static final String PHONE = "13900190001";

    @Before
    public void setUp() {
        // Runs before each test, so the fixed phone numbers can be signed up again.
        StubServer.reset();
    }

    @Test
    public void applyIsReviewedThenMyShopOpens() {
        MainActivity main = ShopSteps.logInNewUser(PHONE, "小王");
        View mine = ShopSteps.mineTab(main);
        View supplierRow = mine.findViewById(R.id.rl_supplier);
        Ui.until("the 申请开店 row shown", supplierRow::isShown);
        assertTrue(supplierRow.isShown());

        supplierRow.performClick();
        // The row lives in Mine's fragment, so the start is recorded on main, not on a row or
        // fragment.
        SupplierActivity form = next(main, SupplierActivity.class);
        fillAndSend(form);
        StayCheckActivity waiting = next(form, StayCheckActivity.class);
        ShopSteps.showing(waiting, waiting.getString(R.string.shop_apply_checking));
        assertTrue(texts(waiting).contains(waiting.getString(R.string.shop_apply_checking)));
        // The application is keyed by the owner's user id, so the store's record is fetched
        // without knowing its shopId.
        Shop shop = ShopStore.of(StubServer.state()).byOwner(ShopSteps.user(PHONE).id);
        assertEquals(Shop.APPLY_REVIEW, shop.applyState);
        assertEquals("王小明", shop.realName);
        assertEquals("6222020000005678", shop.bankcard);
        // Both photos were uploaded (Qiniu form upload) and their URLs sent.
        String files = StubServer.baseUrl() + "files/";
        assertTrue(shop.cardFront.startsWith(files) && shop.cardObverse.startsWith(files));
        // Each photo URL is the stub's files/ prefix plus a key, and that key must exist in the
        // server's file map, proving an upload really happened.
        assertNotNull(StubServer.state().files.get(shop.cardFront.substring(files.length())));
        assertNotNull(StubServer.state().files.get(shop.cardObverse.substring(files.length())));

        // The operator refuses: Mine shows the refusal, whose button opens the form again.
        ShopStore.of(StubServer.state()).review(shop.shopId, false);
        // The same row is tapped after each review; which screen it opens (refusal here,
        // MyShopActivity after approval) follows the application's state.
        supplierRow.performClick();
        StayNoCheckActivity refused = next(main, StayNoCheckActivity.class);
        ShopSteps.showing(refused, refused.getString(R.string.shop_apply_refused));
        assertTrue(texts(refused).contains(refused.getString(R.string.shop_apply_refused)));
        refused.findViewById(R.id.btn_apply).performClick();
        // The screen the resend opens is not picked up; only the store is checked.
        fillAndSend(next(refused, SupplierActivity.class));
        // The shop reference from the first send is checked again, so the resend must move that
        // same store record back to APPLY_REVIEW.
        assertEquals(Shop.APPLY_REVIEW, shop.applyState);

        // Approved: the same row now opens the shop.
        ShopStore.of(StubServer.state()).review(shop.shopId, true);
        supplierRow.performClick();
        MyShopActivity myShop = next(main, MyShopActivity.class);
        ShopSteps.showing(myShop, myShop.getString(R.string.my_shop));
        assertTrue(texts(myShop).contains(myShop.getString(R.string.my_shop)));
    }

    /**
     * Types all six fields, runs the pick-and-crop flow for both photo rows, then waits for the
     * form to finish, which only happens once the send completes.
     */
    private static void fillAndSend(SupplierActivity form) {
        type(form, R.id.et_name, "王小明");
        type(form, R.id.et_id_card, "330100199001011234");
        type(form, R.id.et_bank_card, "6222020000005678");
        type(form, R.id.et_bank, "工商银行");
        type(form, R.id.et_phone, "13900190001");
        type(form, R.id.et_card_name, "王小明");
        ShopSteps.pickAndCrop(form, R.id.iv_zhizhao, ShopSteps.photo(form, "back"));
        ShopSteps.pickAndCrop(form, R.id.iv_file, ShopSteps.photo(form, "front"));
        form.findViewById(R.id.btn_commit).performClick();
        Ui.until("the application to be sent", form::isFinishing);
    }
}
