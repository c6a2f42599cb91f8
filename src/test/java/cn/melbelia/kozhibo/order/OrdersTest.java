/*
 * Robolectric tests of the buyer's order list by status, an order's detail and its actions, driven
 * against the stub server. The first test takes a paid order from 待发货 through a reminder to ship,
 * then shipping done by the seller over the API, then the detail and logistics screens and
 * confirming receipt. It then searches orders from the 售后 list's search screen. The second test
 * cancels an unpaid order from 待付款 and checks that it leaves the list. Each step waits for
 * server-filled texts, then checks the stub server's order.
 */
package cn.melbelia.kozhibo.order;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AfterOrderListActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AllIndentActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyOrderDetailActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SearchOrderResultActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SeeLogisticsActivity;
import stubserver.StubServer;
import stubserver.model.Order;

import static cn.melbelia.kozhibo.order.OrderSteps.click;
import static cn.melbelia.kozhibo.order.OrderSteps.open;
import static cn.melbelia.kozhibo.order.OrderSteps.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders by status, an order's detail, remind to ship, logistics, confirm receipt, search; cancel. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersTest {
    @Before
    public void setUp() {
        // Start empty so row 0 of each list is this test's order.
        StubServer.reset();
    }

    @Test
    public void remindSeeLogisticsConfirmAndSearch() {
        Order order = OrderSteps.order(true);
        MainActivity main = OrderSteps.mineTab();
        // Cell 1 of the Mine grid opens the order list; tab 2 is 待发货.
        AllIndentActivity orders = OrderSteps.orderCell(main, 1, AllIndentActivity.class);
        // ¥45.00 is the goods price of 39 plus the postage of 6 set when the goods were added.
        ListView toShip = OrderSteps.tab(orders, 2, "待发货", "手工茶杯", "¥45.00");
        assertTrue(Ui.visibleTexts(toShip).toString(), Ui.visibleTexts(toShip).containsAll(asList("待发货", "手工茶杯", "¥45.00")));
        int toasts = OrderSteps.toasts();
        click(toShip.getChildAt(0).findViewById(R.id.btn_warn_send));
        OrderSteps.untilToast(toasts, "已提醒卖家发货");
        assertEquals("已提醒卖家发货", OrderSteps.toast());
        // One reminder tap counts once on the server.
        assertEquals(1, order.remindCount);

        // Later the seller ships; the buyer opens the order.
        OrderSteps.ship(order);
        MyOrderDetailActivity detail = open(orders, toShip.getChildAt(0).findViewById(R.id.ll_indent), MyOrderDetailActivity.class);
        OrderSteps.showing(detail, "待收货", "卖家已发货，顺丰速运 运单号：SF1234567890", "收货人：张三", "手工茶杯", order.bn);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(asList("订单详情", "待收货",
                "卖家已发货，顺丰速运 运单号：SF1234567890", "收货人：张三", "手工茶杯", "45.00", "订单编号：", order.bn)));
        // A shipped order not yet received offers no 申请售后.
        assertTrue(!texts(detail).contains("申请售后"));
        SeeLogisticsActivity logistics = open(detail, detail.findViewById(R.id.ll_logistic), SeeLogisticsActivity.class);
        OrderSteps.showing(logistics, "订单编号：" + order.bn, "快递公司：顺丰速运", "快递单号：SF1234567890",
                "卖家已发货，顺丰速运 运单号：SF1234567890");
        assertTrue(texts(logistics).toString(), texts(logistics).containsAll(asList("订单编号：" + order.bn,
                "快递公司：顺丰速运", "快递单号：SF1234567890", "卖家已发货，顺丰速运 运单号：SF1234567890")));
        // Pause and resume the detail as when the logistics screen above it closes, then wait
        // until it shows 待收货 again.
        OrderSteps.backTo(detail);
        OrderSteps.showing(detail, "待收货");
        toasts = OrderSteps.toasts();
        // confirm taps the button, checks the HintDialog's question and taps its confirm button.
        OrderSteps.confirm(detail.findViewById(R.id.btn_confrim_receive), "确认已收到商品吗？");
        OrderSteps.untilToast(toasts, "确认收货成功");
        // Wait for both the new status text and the hidden to-receive bar, since both change after
        // the toast.
        Ui.until("the order shown received", () -> texts(detail).contains("待评价")
                && detail.findViewById(R.id.ll_stay_receive).getVisibility() == View.GONE);
        assertEquals("确认收货成功", OrderSteps.toast());
        assertEquals(Order.RECEIVED, order.status);
        assertTrue(texts(detail).contains("待评价"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_stay_receive).getVisibility());

        // Search: 售后 -> the search icon, by the goods' name.
        AfterOrderListActivity after = open(orders, orders.findViewById(R.id.right_btn), AfterOrderListActivity.class);
        SearchOrderResultActivity search = open(after, after.findViewById(R.id.right_btn), SearchOrderResultActivity.class);
        click(search.findViewById(R.id.search_ll_search));
        // Searching with an empty box only shows a toast.
        assertEquals("请输入搜索内容", OrderSteps.toast());
        OrderSteps.type(search, R.id.et_search, "茶杯");
        click(search.findViewById(R.id.search_ll_search));
        OrderSteps.showing(search, "订单号：" + order.bn, "手工茶杯");
        assertTrue(texts(search).toString(), texts(search).containsAll(asList("订单号：" + order.bn, "手工茶杯")));
        // A term that matches no order; wait until the earlier result is gone.
        OrderSteps.type(search, R.id.et_search, "面膜");
        click(search.findViewById(R.id.search_ll_search));
        Ui.until("the search's answer without 手工茶杯", () -> !texts(search).contains("手工茶杯"));
        assertTrue(texts(search).toString(), !texts(search).contains("手工茶杯"));
    }

    @Test
    public void aCancelledOrderLeavesTheUnpaidList() {
        // Not paid, so the order is listed under 待付款: cell 0 of the Mine grid, tab 1 of the list.
        Order order = OrderSteps.order(false);
        MainActivity main = OrderSteps.mineTab();
        AllIndentActivity orders = OrderSteps.orderCell(main, 0, AllIndentActivity.class);
        ListView unpaid = OrderSteps.tab(orders, 1, "待付款", "手工茶杯");
        assertTrue(Ui.visibleTexts(unpaid).toString(), Ui.visibleTexts(unpaid).containsAll(asList("待付款", "手工茶杯")));

        int toasts = OrderSteps.toasts();
        // The cancel button asks for confirmation through a HintDialog before sending.
        OrderSteps.confirm(unpaid.getChildAt(0).findViewById(R.id.btn_cancle), "确定取消该订单吗？");
        OrderSteps.untilToast(toasts, "取消成功");
        // The list reloads after the toast, so wait for the row to disappear before asserting.
        Ui.until("the unpaid list reloaded without it", () -> !Ui.visibleTexts(unpaid).contains("手工茶杯"));
        assertEquals("取消成功", OrderSteps.toast());
        assertEquals(Order.CANCELLED, order.status);
        assertTrue(Ui.visibleTexts(unpaid).toString(), !Ui.visibleTexts(unpaid).contains("手工茶杯"));
    }
}
