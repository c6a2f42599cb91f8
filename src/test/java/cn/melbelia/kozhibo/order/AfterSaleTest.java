/*
 * Robolectric tests of the buyer's after-sale flow against the stub server, checking both what the
 * screens show and what the server's order records. setUp builds a paid, shipped and received
 * order through the API and logs the buyer in to the Mine tab. openApply walks Mine, then all
 * orders, then the order detail, to ApplyAfterActivity. The first test fills in a reason and,
 * through pickPhoto, a photo, submits them, sees the after-sale in the 售后 list and cancels it. The
 * second test checks that a reason is demanded first and then a photo.
 */
package cn.melbelia.kozhibo.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AfterOrderListActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AllIndentActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ApplyAfterActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyOrderDetailActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SeeAfterActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;
import stubserver.model.Order;
import stubserver.model.OrderItem;

import static cn.melbelia.kozhibo.order.OrderSteps.click;
import static cn.melbelia.kozhibo.order.OrderSteps.open;
import static cn.melbelia.kozhibo.order.OrderSteps.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apply for an after-sale of finished goods with a reason and a photo, see it in the list, take it back. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AfterSaleTest {
    /**
     * The stub server's model of the order. Assertions read its fields after taps on the UI, so
     * they see what the server recorded.
     */
    private Order order;
    private MainActivity main;

    @Before
    public void setUp() {
        // Reset first so the stores hold only this test's order; later steps take row 0 of each
        // list as that order.
        StubServer.reset();
        order = OrderSteps.order(true);
        OrderSteps.ship(order);
        // Passing true also submits an evaluation, which finishes the order; openApply expects 已完成
        // and the 申请售后 entry of a finished order.
        OrderSteps.receive(order, true);
        main = OrderSteps.mineTab();
    }

    @Test
    public void applySeeAndCancelAnAfterSale() throws Exception {
        ApplyAfterActivity apply = openApply();
        OrderSteps.type(apply, R.id.et_content, "杯口有裂纹");
        pickPhoto(apply);
        // Take the toast count before the click so untilToast only accepts a toast shown after it,
        // not an older one with the same text.
        int toasts = OrderSteps.toasts();
        click(apply.findViewById(R.id.right_btn));
        // Submitting includes the photo upload and server calls, so wait for the screen to close
        // rather than asserting right after the click.
        Ui.until("the after-sale to be sent", apply::isFinishing);
        OrderSteps.untilToast(toasts, "售后申请已提交");
        assertEquals("售后申请已提交", OrderSteps.toast());
        assertTrue(apply.isFinishing());
        OrderItem item = order.items.get(0);
        assertEquals(OrderItem.AFTER_APPLIED, item.aftersalesStatus);
        assertEquals("杯口有裂纹", item.afterReason);
        String url = item.afterPic;
        // The photo must have been uploaded: its URL starts with the app.files.base property, and
        // its last path segment (for a URL ending in /abc.png, the key abc.png) names a file the
        // stub server holds.
        assertTrue(url, url.startsWith(System.getProperty("app.files.base"))
                && StubServer.state().files.get(url.substring(url.lastIndexOf('/') + 1)) != null);

        // Mine -> 售后: the list, the after-sale, taking it back.
        AfterOrderListActivity list = OrderSteps.orderCell(main, 4, AfterOrderListActivity.class);
        ListView rows = list.findViewById(R.id.listview);
        // showing waits for the server-filled rows; the assertion below then reports the texts if
        // they are missing.
        OrderSteps.showing(rows, "售后订单", "手工茶杯", "查看售后");
        assertTrue(Ui.visibleTexts(rows).toString(), Ui.visibleTexts(rows).containsAll(asList("售后订单", "手工茶杯", "查看售后")));
        SeeAfterActivity see = open(list, rows.getChildAt(0).findViewById(R.id.btn_after), SeeAfterActivity.class);
        OrderSteps.showing(see, "查看售后", "审核中", "手工茶杯", "小买家", "杯口有裂纹", "取消申请");
        assertTrue(texts(see).toString(), texts(see).containsAll(asList("查看售后", "审核中", "手工茶杯", "小买家",
                "杯口有裂纹", "取消申请")));
        // One image, the photo picked before submitting.
        assertEquals(1, ((GridView) see.findViewById(R.id.gridview)).getAdapter().getCount());
        toasts = OrderSteps.toasts();
        click(see.findViewById(R.id.btn_cancel));
        OrderSteps.untilToast(toasts, "取消成功");
        assertEquals("取消成功", OrderSteps.toast());
        assertTrue(see.isFinishing());
        // Cancelling changes the same item's after-sale status on the server.
        assertEquals(OrderItem.AFTER_CANCELLED, item.aftersalesStatus);
    }

    @Test
    public void anAfterSaleWithoutReasonOrPhotoIsRefused() throws Exception {
        ApplyAfterActivity apply = openApply();
        click(apply.findViewById(R.id.right_btn));
        // The reason is checked before the photo, so with both missing only the reason toast
        // appears.
        assertEquals("请输入退款原因", OrderSteps.toast());
        OrderSteps.type(apply, R.id.et_content, "杯口有裂纹");
        click(apply.findViewById(R.id.right_btn));
        assertEquals("请上传图片", OrderSteps.toast());
        // The screen stays open and no request reaches the server: status and reason keep their
        // initial values.
        assertTrue(!apply.isFinishing());
        assertEquals(OrderItem.AFTER_NONE, order.items.get(0).aftersalesStatus);
        assertEquals("", order.items.get(0).afterReason);
    }

    /** Mine -> 全部订单 -> the finished order -> 申请售后 on its goods. */
    private ApplyAfterActivity openApply() {
        // The rl_order row of the Mine tab opens the full order list.
        AllIndentActivity orders = open(main, OrderSteps.mine(main).findViewById(R.id.rl_order), AllIndentActivity.class);
        // Tab 0 lists all orders; wait until the goods show before taking row 0.
        ListView all = OrderSteps.tab(orders, 0, "手工茶杯");
        MyOrderDetailActivity detail = open(orders, all.getChildAt(0).findViewById(R.id.ll_indent), MyOrderDetailActivity.class);
        OrderSteps.showing(detail, "已完成", "手工茶杯", "申请售后");
        assertTrue(texts(detail).toString(), texts(detail).containsAll(asList("已完成", "手工茶杯", "申请售后")));
        ApplyAfterActivity apply = open(detail, detail.findViewById(R.id.tv_goods_order_child_apply_after),
                ApplyAfterActivity.class);
        OrderSteps.showing(apply, "申请售后", "提交", "手工茶杯", "¥39.00", "×1");
        assertTrue(texts(apply).toString(), texts(apply).containsAll(asList("申请售后", "提交", "手工茶杯", "¥39.00", "×1")));
        return apply;
    }

    /** Taps the add cell of the photo grid and picks one photo in the picker. */
    private static void pickPhoto(Activity a) throws Exception {
        GridView grid = a.findViewById(R.id.gridview);
        // The add cell is the grid's last cell, so its index is the adapter count minus one.
        click(grid.getChildAt(grid.getAdapter().getCount() - 1).findViewById(R.id.rl_add));
        // Drain the activities started for a result and keep the first that targets the picker;
        // any others are skipped.
        ShadowActivity.IntentForResult picker = Ui.waitFor("the photo picker started", () -> {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
                if (r.intent.getComponent() != null
                        && MultiImageSelectorActivity.class.getName().equals(r.intent.getComponent().getClassName())) {
                    return r;
                }
            }
            return null;
        });
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A real 24×24 PNG in the cache dir gives the upload actual bytes.
        File f = new File(a.getCacheDir(), "crack.png");
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF2196F3);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        ArrayList<String> picked = new ArrayList<>(asList(f.getAbsolutePath()));
        // Deliver the picker's answer as the picker would: RESULT_OK with the chosen paths under
        // EXTRA_RESULT.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        Ui.settle(200);
        // Count 2 is the picked photo plus the add cell; before picking, the grid held only the
        // add cell (count 1).
        assertEquals(2, grid.getAdapter().getCount());
    }
}
