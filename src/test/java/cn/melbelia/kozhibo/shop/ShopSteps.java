package cn.melbelia.kozhibo.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.Goods;
import stubserver.model.GoodsStore;
import stubserver.model.Order;
import stubserver.model.OrderStore;
import stubserver.model.Shop;
import stubserver.model.ShopStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the shop tests share: log in, follow the screens the app opens, answer the photo picker. */
final class ShopSteps {
    static final String PASSWORD = "abc12345";
    /** Activity started for a result -> {the activity that started it, the intent}. */
    private static final Map<Activity, Object[]> CALLERS = new HashMap<>();

    private ShopSteps() {
    }

    /**
     * Signs a new account up on the server and logs it in as Ui.logIn does (LoginActivity, phone
     * without area code, agreement ticked); returns the MainActivity it opens.
     */
    static MainActivity logInNewUser(String phone, String nick) {
        Backend.signUp("86" + phone, PASSWORD, nick);
        return logInNewUserAlreadySignedUp(phone);
    }

    static MainActivity logInNewUserAlreadySignedUp(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_account, phone);
        type(login, R.id.edit_password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkbox_agreed)).setChecked(true);
        login.findViewById(R.id.btn_Login).performClick();
        Ui.until("the login screen to close", login::isFinishing);
        return next(login, MainActivity.class);
    }

    static User user(String phone) {
        return StubServer.state().userByPhone("86" + phone);
    }

    /** The user's shop, applied for over the API as another device would and approved by the operator. */
    static Shop openShopFor(String phone) {
        String session = Backend.login("86" + phone, PASSWORD);
        Backend.post(session, "/api/shop/shopApplication.json", "realName", "王小店", "idCode", "330100199001011234",
                "cardFront", StubServer.baseUrl() + "files/f.png", "cardObverse", StubServer.baseUrl() + "files/b.png", "bankcard", "6222020000001234",
                "bankMobile", "13900000000", "bank", "工商银行");
        Shop shop = ShopStore.of(StubServer.state()).byOwner(user(phone).id);
        ShopStore.of(StubServer.state()).review(shop.shopId, true);
        return shop;
    }

    /** A goods item of the user's open shop, published over the API and passed by the operator's review. */
    static Goods goodsOf(String phone, String title, String price) {
        String session = Backend.login("86" + phone, PASSWORD);
        Backend.post(session, "/api/media/addgoods.json", "catId", "31", "title", title, "notice", "新品",
                "listImage", StubServer.baseUrl() + "files/goods.png", "store", "10", "deliverCosts", "6", "price", price,
                "detail", "好用", "detailmage", "", "anchorCommission", "0.1", "platformCommission", "0.05");
        GoodsStore store = GoodsStore.of(StubServer.state());
        List<Goods> list = store.byShop(ShopStore.of(StubServer.state()).byOwner(user(phone).id).shopId);
        Goods g = list.get(list.size() - 1);
        store.review(g.itemId, true);
        return g;
    }

    /**
     * A new buyer (over the API, as another device) buys one of the goods, from the showcase of
     * anchorId (0 none), and pays by balance: the operator tops the balance up and sets the wallet
     * password. Returns the paid order.
     */
    static Order paidOrder(String buyerPhone, Goods g, long anchorId) {
        String session = Backend.signUp("86" + buyerPhone, PASSWORD, "买家" + buyerPhone.substring(9));
        user(buyerPhone).balance = new BigDecimal("500");
        Backend.post(session, "/api/user/wallet/setPassword.json", "password", "123456");
        Backend.post(session, "/api/user/addrs/add.json", "name", "张三", "mobile", "13700000000", "areaId", "330106",
                "addr", "文三路1号", "defAddr", "1");
        JsonObject r = Backend.post(session, "/api/order/submit.json", "isBuyNow", "1", "itemId", g.itemId,
                "quantity", "1", "anchorId", String.valueOf(anchorId), "skuId", String.valueOf(g.products.get(0).skuId));
        String orderId = r.getAsJsonObject("object").getAsJsonArray("orderSubmitResults").get(0).getAsJsonObject()
                .get("orderId").getAsString();
        Backend.post(session, "/api/order/pay.json", "payType", "0", "orderIds", orderId, "pwd", "123456");
        Order o = OrderStore.of(StubServer.state()).find(Long.parseLong(orderId));
        assertEquals(Order.PAID, o.status);
        return o;
    }

    static String session(String phone) {
        return Backend.login("86" + phone, PASSWORD);
    }

    /** Taps the shown TextView (tab, button, row) that reads text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        v.performClick();
        Ui.settle(100);
    }

    private static View find(View v, String text) {
        return Ui.text(v, text);
    }

    /** The Mine tab's view, shown after a tap on its radio button, once it has the user's info (its rows' screens read it). */
    static View mineTab(MainActivity main) {
        main.findViewById(R.id.rb_main_mine).performClick();
        return Ui.waitFor("the Mine tab with the user's info", () -> {
            Fragment mine = main.getSupportFragmentManager().findFragmentByTag("main_tab_4");
            return mine != null && mine.getView() != null && mine.getView().isShown()
                    && com.orhanobut.hawk.Hawk.get("userinfo") != null ? mine.getView() : null;
        });
    }

    /** Builds and starts (as Android would) the activity of class expected, once from has started it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = latestStarted(from, expected.getName()).intent;
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Waits for a start of expected (a class name, or an action) and returns the last one since the
     * last call. Robolectric records every start of every activity in one queue; it is emptied so
     * the next step sees only what it starts.
     */
    static ShadowActivity.IntentForResult latestStarted(Activity a, String expected) {
        return Ui.waitFor(expected + " started from " + a.getClass().getSimpleName(), () -> {
            ShadowActivity.IntentForResult last = null;
            for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
                String name = r.intent.getComponent() != null ? r.intent.getComponent().getClassName() : r.intent.getAction();
                if (expected.equals(name)) {
                    last = r;
                }
            }
            while (shadowOf(a).getNextStartedActivity() != null) {
                continue;
            }
            return last;
        });
    }

    /** Waits until the screen shows all the texts (what the server's answers fill in). */
    static void showing(Activity a, String... wanted) {
        Ui.until(java.util.Arrays.toString(wanted) + " shown", () -> texts(a).containsAll(java.util.Arrays.asList(wanted)));
    }

    /** As next, for an activity started for a result; finishBack answers from with its result. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult started = latestStarted(from, expected.getName());
        T activity = Robolectric.buildActivity(expected, started.intent).setup().get();
        CALLERS.put(activity, new Object[]{from, started.intent});
        return activity;
    }

    /** The activity finished: its result goes back to the activity that started it, as Android does. */
    static void finishBack(Activity done) {
        assertTrue(done.getClass().getSimpleName() + " did not finish", done.isFinishing());
        Object[] caller = CALLERS.remove(done);
        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
        Ui.settle(300);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the row at position of a list or grid, as a finger on it. */
    static void clickRow(AdapterView<?> list, int position) {
        View row = Ui.waitFor("row " + position + " shown", () -> list.getChildAt(position - list.getFirstVisiblePosition()));
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Ui.settle(100);
    }

    /** The photo grid's add cell (the one after the photos) is tapped and the picker answered with paths. */
    static void addPhotos(Activity a, int gridId, String... paths) {
        GridView grid = a.findViewById(gridId);
        View add = grid.getChildAt(grid.getAdapter().getCount() - 1);
        assertNotNull("add cell not shown", add);
        add.findViewById(R.id.rl_add).performClick();
        Ui.settle(50);
        answerPicker(a, paths);
    }

    /** The confirm button of the dialog (HintDialog, EditTextDialog). */
    static void confirmDialog(Dialog dialog) {
        dialog.findViewById(R.id.tv_confirm).performClick();
        Ui.settle(100);
    }

    static List<String> texts(Activity a) {
        return Ui.visibleTexts(a.getWindow().getDecorView());
    }

    /** A PNG file on the device, as a photo the user could pick. */
    static String photo(Activity a, String name) {
        try {
            File f = new File(a.getCacheDir(), name + ".png");
            Files.copy(new File("src/main/res/mipmap/icon_female.png").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the picker the activity opened last with the given photos, as the user picking them. */
    static void answerPicker(Activity a, String... paths) {
        ShadowActivity.IntentForResult picker = latestStarted(a, MultiImageSelectorActivity.class.getName());
        ArrayList<String> list = new ArrayList<>();
        for (String p : paths) {
            list.add(p);
        }
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, list));
        Ui.settle(100);
    }

    /**
     * One photo the way the app's photo rows take it: tap the row, choose "from album" in the
     * SelectImageDialog, pick the file, and let the crop screen write its square copy.
     */
    static void pickAndCrop(Activity a, int rowId, String path) {
        Dialog dialog = Ui.tapForDialog(a.findViewById(rowId), SelectImageDialog.class);
        dialog.findViewById(R.id.btn_dialog_mine_header_photo).performClick();
        answerPicker(a, path);
        ShadowActivity.IntentForResult crop = latestStarted(a, "com.android.camera.action.CROP");
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Files.copy(new File(path).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Ui.settle(100);
    }
}
