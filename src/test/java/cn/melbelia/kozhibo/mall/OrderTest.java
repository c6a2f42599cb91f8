/*
 * Drives the mall's confirm-order screen under Robolectric against a stub server that is reset
 * before each test. One test buys one unit straight from a goods page, swaps the address, sets a
 * company invoice and a remark, submits, and then checks the order the server stored. The other
 * settles a cart for a buyer with no address and follows the screen into adding one. Server data
 * is seeded through Backend posts with the buyer's session. Each screen is reached with
 * MallSteps.next from the activity that started it, and results come back through returnResult, so
 * every step needs the previous screen still open.
 */
package cn.melbelia.kozhibo.mall;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioGroup;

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
import cn.melbelia.kozhibo.dialog.StandSelectDialog;
import cn.melbelia.kozhibo.ui.mall.ConfirmOrderActivity;
import cn.melbelia.kozhibo.ui.mall.InvoiceSettingActivity;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;
import cn.melbelia.kozhibo.ui.mall.OrderPayActivity;
import cn.melbelia.kozhibo.ui.mall.ShoppingCartActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AddAddressActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyAddressActivity;
import stubserver.StubServer;
import stubserver.model.GoodsStore;
import stubserver.model.Order;
import stubserver.model.OrderStore;

import static cn.melbelia.kozhibo.mall.MallSteps.click;
import static cn.melbelia.kozhibo.mall.MallSteps.clickText;
import static cn.melbelia.kozhibo.mall.MallSteps.next;
import static cn.melbelia.kozhibo.mall.MallSteps.returnResult;
import static cn.melbelia.kozhibo.mall.MallSteps.row;
import static cn.melbelia.kozhibo.mall.MallSteps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Confirming an order: its address (picked, or added when there is none), the invoice, the remark, submitting. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderTest {
    /**
     * Resetting the stub server keeps orders, addresses and stock from one test out of the next;
     * the assertion that the buyer has exactly one order relies on it.
     */
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void buyNowPicksAddressSetsInvoiceAndSubmits() {
        String session = MallSteps.signUpBuyer();
        // The first address is posted with defAddr 1, so the confirm screen preselects it; the
        // second, with defAddr 0, is reached only through the address list.
        Backend.post(session, "/api/user/addrs/add.json", "name", "张三", "mobile", "13900000000", "addr", "文三路1号",
                "areaId", "330106", "defAddr", "1");
        Backend.post(session, "/api/user/addrs/add.json", "name", "李四", "mobile", "13700000000", "addr", "南京路2号",
                "areaId", "310101", "defAddr", "0");
        Activity main = MallSteps.openMallTab();
        click(row(MallSteps.grid(main), "补水保湿面膜 10片装"));
        MallGoodsDetailActivity detail = next(main, MallGoodsDetailActivity.class);
        MallSteps.showing(detail, "补水保湿面膜 10片装");
        // The spec dialog is opened from the buy-now button, the 10-piece spec is chosen and the
        // dialog's two buttons are tapped; the stored item count is still checked to be 1 below.
        android.app.Dialog spec = Ui.tapForDialog(detail.findViewById(R.id.ll_buy_now), StandSelectDialog.class);
        clickText(spec.getWindow().getDecorView(), "10片装");
        click(spec.findViewById(R.id.tv_bt_add));
        click(spec.findViewById(R.id.tv_comfire));
        ConfirmOrderActivity confirm = next(detail, ConfirmOrderActivity.class);
        // The total of ￥95.00 is the ￥89.00 goods price plus the ￥6.00 shown beside it.
        MallSteps.showing(confirm, "张三", "浙江省杭州市西湖区文三路1号", "补水保湿面膜 10片装", "￥95.00");
        assertTrue(screen(confirm).toString(), screen(confirm).containsAll(Arrays.asList("确认订单", "收货人：", "张三",
                "浙江省杭州市西湖区文三路1号", "平台自营", "补水保湿面膜 10片装", "￥89.00", "￥6.00", "￥95.00", "提交订单")));

        // Another of the buyer's addresses.
        click(confirm.findViewById(R.id.rl_receive_address));
        MyAddressActivity addresses = next(confirm, MyAddressActivity.class);
        MallSteps.showing(addresses, "李四");
        AbsListView list = addresses.findViewById(R.id.listview);
        android.view.View li = row(list, "李四");
        // The row's index among the list's children goes to performItemClick so the pick behaves
        // like a tap; settle gives the screen time to finish before its result is read.
        list.performItemClick(li, list.indexOfChild(li), 0);
        Ui.settle(200);
        // The address screen's result is carried into the confirm screen, which then shows the
        // second address in place of the default.
        returnResult(confirm, addresses);
        MallSteps.showing(confirm, "李四", "上海市黄浦区南京路2号");
        assertTrue(screen(confirm).toString(), screen(confirm).containsAll(Arrays.asList("李四", "上海市黄浦区南京路2号")));

        // A company invoice needs its tax number.
        clickText(confirm.getWindow().getDecorView(), "发票：不开发票");
        InvoiceSettingActivity invoice = next(confirm, InvoiceSettingActivity.class);
        ((RadioGroup) invoice.findViewById(R.id.rg_invoice_type)).check(R.id.rb_paper_invoice);
        ((RadioGroup) invoice.findViewById(R.id.rg_invoice_head)).check(R.id.rb_company);
        MallSteps.type(invoice, R.id.et_invoice_head, "杭州某某公司");
        // With a company title but no tax number, saving is refused with a toast and the screen
        // stays open, so the number is typed and saved again.
        click(invoice.findViewById(R.id.right_btn));
        assertEquals("请输入纳税人识别号", MallSteps.toast());
        MallSteps.type(invoice, R.id.et_invoice_num, "91330100MA0000000X");
        click(invoice.findViewById(R.id.right_btn));
        returnResult(confirm, invoice);
        assertTrue(screen(confirm).contains("发票：杭州某某公司"));
        ((EditText) confirm.findViewById(R.id.et_mall_order_remark)).setText("请尽快发货");

        // Submitting opens the payment screen; the checks that follow read the order straight from
        // the stub server's store rather than from the UI.
        click(confirm.findViewById(R.id.tv_order_now));
        OrderPayActivity pay = next(confirm, OrderPayActivity.class);
        assertTrue(screen(pay).toString(), screen(pay).contains("¥95.00"));
        List<Order> orders = OrderStore.of(StubServer.state()).byBuyer(MallSteps.buyer().id);
        assertEquals(1, orders.size());
        Order o = orders.get(0);
        assertEquals(Order.UNPAID, o.status);
        assertEquals("李四", o.receiverName);
        assertEquals("请尽快发货", o.remark);
        assertEquals(1, o.needInvoice);
        assertEquals("杭州某某公司", o.invoiceTitle);
        assertEquals("91330100MA0000000X", o.taxIdentificationNumber);
        // BigDecimal.compareTo ignores scale, so 95.00 matches the stored total whatever scale it
        // was kept with.
        assertEquals(0, new java.math.BigDecimal("95.00").compareTo(o.totalPayment));
        assertEquals(1, o.items.get(0).num);
        // The stock read is the first product of goods 1002, the goods ordered here, after one
        // unit was ordered.
        assertEquals(149, GoodsStore.of(StubServer.state()).find("1002").products.get(0).store);
    }

    @Test
    public void noAddressOpensAddAddressThenTheOrderShowsIt() {
        String session = MallSteps.signUpBuyer();
        // Only a cart item is posted and no address, so the confirm screen has nothing to
        // preselect.
        Backend.post(session, "/api/cart/add.json", "itemId", "1003", "quantity", "1");
        Activity main = MallSteps.openMallTab();
        click(MallSteps.mallTab(main).findViewById(R.id.hot_iv_right));
        ShoppingCartActivity cart = next(main, ShoppingCartActivity.class);
        MallSteps.showing(cart, "每日坚果 30袋");
        // The toast count is taken before settlement so that untilToast waits for a toast newer
        // than any already shown.
        int toasts = MallSteps.toasts();
        click(cart.findViewById(R.id.tv_settlement));
        ConfirmOrderActivity confirm = next(cart, ConfirmOrderActivity.class);

        // With no address, the confirm screen raises this toast, ends its loading state and starts
        // the add-address screen itself, as the next lines check.
        MallSteps.untilToast(toasts, "请先添加收货地址");
        assertEquals("请先添加收货地址", MallSteps.toast());
        assertFalse(Ui.loading(confirm));
        AddAddressActivity add = next(confirm, AddAddressActivity.class);
        MallSteps.type(add, R.id.et_name, "王五");
        MallSteps.type(add, R.id.et_phone, "13600000000");
        // The area picker dialog is confirmed as it opens; the expected address below shows the
        // area that choice gives.
        clickText(Ui.tapForDialog(add.findViewById(R.id.tv_area), android.app.Dialog.class).getWindow().getDecorView(), "确定");
        MallSteps.type(add, R.id.et_address, "长安街1号");
        click(add.findViewById(R.id.right_btn));
        // Saving finishes the add screen asynchronously, so the test waits for isFinishing before
        // passing its result back.
        Ui.until("the address added", add::isFinishing);
        returnResult(confirm, add);
        MallSteps.showing(confirm, "王五", "13600000000", "北京市东城区长安街1号", "每日坚果 30袋", "￥129.00");

        assertTrue(screen(confirm).toString(), screen(confirm).containsAll(Arrays.asList("王五", "13600000000",
                "北京市东城区长安街1号", "每日坚果 30袋", "￥129.00")));
    }
}
