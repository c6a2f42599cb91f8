/*
 * A Robolectric test of the buyer evaluating received goods and then viewing that evaluation. An
 * order is paid, shipped and received over the API without an evaluation, so it waits in the 待评价
 * tab. The test opens EvaluateGoodsActivity from that row and checks that publishing without words
 * is refused. It then sets the stars with tapStar, enters words and publishes. After checking the
 * server's order, it reaches SeeEvaluateActivity through the 已完成 tab and the order detail.
 */
package cn.melbelia.kozhibo.order;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AllIndentActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.EvaluateGoodsActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyOrderDetailActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SeeEvaluateActivity;
import stubserver.StubServer;
import stubserver.model.Order;
import stubserver.model.OrderItem;

import static cn.melbelia.kozhibo.order.OrderSteps.click;
import static cn.melbelia.kozhibo.order.OrderSteps.open;
import static cn.melbelia.kozhibo.order.OrderSteps.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Evaluate received goods (stars and words), then see the evaluation from the finished order. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EvaluateTest {
    @Before
    public void setUp() {
        // Each test starts from an empty stub server, so row 0 of a list is the order this test
        // made.
        StubServer.reset();
    }

    @Test
    public void evaluateReceivedGoodsThenSeeTheEvaluation() {
        Order order = OrderSteps.order(true);
        OrderSteps.ship(order);
        // Passing false confirms receipt without evaluating: the order stays RECEIVED and is
        // listed under 待评价.
        OrderSteps.receive(order, false);
        MainActivity main = OrderSteps.mineTab();
        // Cell 3 of the Mine order grid opens the order list; tab 4 is 待评价.
        AllIndentActivity orders = OrderSteps.orderCell(main, 3, AllIndentActivity.class);
        ListView toRate = OrderSteps.tab(orders, 4, "待评价", "手工茶杯");
        assertTrue(Ui.visibleTexts(toRate).toString(), Ui.visibleTexts(toRate).containsAll(asList("待评价", "手工茶杯")));
        EvaluateGoodsActivity rate = open(orders, toRate.getChildAt(0).findViewById(R.id.btn_evaluate), EvaluateGoodsActivity.class);
        OrderSteps.showing(rate, "发表评价", "手工茶杯");
        assertTrue(texts(rate).toString(), texts(rate).containsAll(asList("发表评价", "手工茶杯")));

        // Without words nothing is sent.
        click(rate.findViewById(R.id.btn_publish));
        assertEquals("请填写每件商品的评价内容", OrderSteps.toast());
        // Nothing was sent, so the server still has the order as received.
        assertEquals(Order.RECEIVED, order.status);

        tapStar(rate.findViewById(R.id.rb_evaluate_goods_star), 4);
        ((EditText) rate.findViewById(R.id.et_evaluate_goods_content)).setText("杯子很精致，包装也好");
        int toasts = OrderSteps.toasts();
        click(rate.findViewById(R.id.btn_publish));
        OrderSteps.untilToast(toasts, "评价成功");
        // Wait for the 待评价 list to reload without the goods before asserting, because the reload
        // follows the toast.
        Ui.until("the 待评价 list reloaded without it", () -> !Ui.visibleTexts(toRate).contains("手工茶杯"));
        assertEquals("评价成功", OrderSteps.toast());
        assertTrue(rate.isFinishing());
        OrderItem item = order.items.get(0);
        // Publishing the evaluation finishes the order on the server.
        assertEquals(Order.DONE, order.status);
        assertEquals(4, item.starCount);
        assertEquals("杯子很精致，包装也好", item.rateContent);
        assertTrue(Ui.visibleTexts(toRate).toString(), !Ui.visibleTexts(toRate).contains("手工茶杯"));

        // 已完成 -> the order -> 查看评价.
        OrderSteps.clickText(orders.findViewById(R.id.sl), "已完成");
        ListView done = OrderSteps.tab(orders, 5, "手工茶杯");
        MyOrderDetailActivity detail = open(orders, done.getChildAt(0).findViewById(R.id.ll_indent), MyOrderDetailActivity.class);
        OrderSteps.showing(detail, "已完成", "查看评价");
        assertTrue(texts(detail).toString(), texts(detail).containsAll(asList("已完成", "查看评价")));
        SeeEvaluateActivity seen = open(detail, detail.findViewById(R.id.btn_see_evaluate), SeeEvaluateActivity.class);
        OrderSteps.showing(seen, "小买家", "杯子很精致，包装也好");
        assertTrue(texts(seen).toString(), texts(seen).containsAll(asList("小买家", "杯子很精致，包装也好")));
    }

    /** A finger on the n-th star of the bar. */
    private static void tapStar(View bar, int n) {
        // The spacing is 3dp turned into pixels; at xhdpi the density is 2, giving 6px.
        float spacing = 3 * bar.getResources().getDisplayMetrics().density;
        // Five stars with four gaps between them: a star's size is the smaller of the inner height
        // and a fifth of the inner width left after the gaps. For an inner width of 300 and height
        // of 40 at 6px spacing, (300 − 24) / 5 = 55.2, so star = 40.
        float star = Math.min(bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom(),
                (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 4 * spacing) / 5);
        // The centre of the n-th star. With star 40 and spacing 6, n = 4 gives paddingLeft + 3.5 ×
        // 46 = paddingLeft + 161.
        float x = bar.getPaddingLeft() + (n - 0.5f) * (star + spacing);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, halfway up the bar and 50 ms apart, make a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }
}
