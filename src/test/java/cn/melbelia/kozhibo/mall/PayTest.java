/*
 * Pays for an order of one cart item at ¥129.00 through the payment screen. The tests cover paying
 * by balance with a wallet password; refused balance payments with no password, a wrong password
 * and too little money; and the WeChat and Alipay buttons, which end without paying here. Each
 * test calls submitOrder, which signs up a buyer, sets the wallet password and balance directly,
 * adds an address and the cart item, and walks from the cart through confirm to the payment
 * screen. It keeps the session and the confirm screen in fields so a test can post more data or
 * submit again. order() reads the buyer's first stored order back from the stub server.
 */
package cn.melbelia.kozhibo.mall;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.library.widget.paydialog.PayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Arrays;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.mall.ConfirmOrderActivity;
import cn.melbelia.kozhibo.ui.mall.OrderPayActivity;
import cn.melbelia.kozhibo.ui.mall.PaySuccessActivity;
import cn.melbelia.kozhibo.ui.mall.ShoppingCartActivity;
import stubserver.StubServer;
import stubserver.model.Order;
import stubserver.model.OrderStore;

import static cn.melbelia.kozhibo.mall.MallSteps.click;
import static cn.melbelia.kozhibo.mall.MallSteps.next;
import static cn.melbelia.kozhibo.mall.MallSteps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Paying an order: by balance with the wallet password (the operator sets the password and the
 * balance; no screen does), and through WeChat or Alipay, which answer unpaid here.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayTest {
    /**
     * Set by submitOrder; later posts in the same test act as this buyer.
     */
    private String session;
    /**
     * Kept open beneath the payment screen, so a test can finish that screen and submit the same
     * cart again.
     */
    private ConfirmOrderActivity confirm;

    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void balancePaysTheOrderWithTheWalletPassword() {
        OrderPayActivity pay = submitOrder("123456", "500");
        assertTrue(screen(pay).toString(), screen(pay).containsAll(Arrays.asList("支付金额", "¥129.00", "微信支付",
                "支付宝支付", "余额支付", "立即支付")));

        // Choosing the balance row shows its check icon; the password dialog is then opened from
        // the pay button.
        click(pay.findViewById(R.id.ll_yue));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_yue).getVisibility());
        android.app.Dialog password = Ui.tapForDialog(pay.findViewById(R.id.btn_pay), PayDialog.class);
        assertTrue(screen(password).toString(), screen(password).contains("支付金额129.00元"));
        ((EditText) password.findViewById(R.id.pay_dialog_input)).setText("123456");
        // Typing the six digits completes the dialog with no button tap; payment is asynchronous,
        // so the test waits for both the paid status and the payment screen finishing.
        Ui.until("the order paid and the sheet closed", () -> order().status == Order.PAID && pay.isFinishing());

        assertEquals(Order.PAID, order().status);
        // 500 − 129 = 371: the balance is debited by the order total.
        assertEquals(0, new BigDecimal("371.00").compareTo(MallSteps.buyer().balance));
        assertTrue(pay.isFinishing());
        PaySuccessActivity done = next(pay, PaySuccessActivity.class);
        assertTrue(screen(done).containsAll(Arrays.asList("支付成功", "返回购物车", "查看订单")));
        click(done.findViewById(R.id.tv_back_to_cart));
        next(done, ShoppingCartActivity.class);
    }

    @Test
    public void balanceIsRefusedWithoutPasswordWithAWrongOneAndWhenTooLow() {
        // A null password skips setPassword, so the buyer has none when paying.
        OrderPayActivity pay = submitOrder(null, "500");
        click(pay.findViewById(R.id.ll_yue));
        int toasts = MallSteps.toasts();
        click(pay.findViewById(R.id.btn_pay));
        MallSteps.untilToast(toasts, "您还没有设置支付密码，请先设置");
        assertEquals("您还没有设置支付密码，请先设置", MallSteps.toast());

        // The password is set on the server while the payment screen stays open; the next tap on
        // pay then opens the password dialog.
        Backend.post(session, "/api/user/wallet/setPassword.json", "password", "123456");
        android.app.Dialog password = Ui.tapForDialog(pay.findViewById(R.id.btn_pay), PayDialog.class);
        toasts = MallSteps.toasts();
        ((EditText) password.findViewById(R.id.pay_dialog_input)).setText("654321");
        MallSteps.untilToast(toasts, "支付密码错误");
        assertEquals("支付密码错误", MallSteps.toast());
        assertEquals(Order.UNPAID, order().status);
        // The wrong password leaves the order unpaid and the balance of 500 untouched.
        assertEquals(0, new BigDecimal("500").compareTo(MallSteps.buyer().balance));

        // With too little balance the balance row cannot be chosen (the sheet is opened again from the order).
        MallSteps.buyer().balance = new BigDecimal("100");
        // Finishing the screen and submitting again from the kept confirm screen opens a fresh
        // payment screen that reads the lowered balance of 100, below the 129 total.
        pay.finish();
        click(confirm.findViewById(R.id.tv_order_now));
        OrderPayActivity again = next(confirm, OrderPayActivity.class);
        MallSteps.balanceRead(again);
        click(again.findViewById(R.id.ll_yue));
        assertEquals("余额不足", MallSteps.toast());
        assertEquals(View.GONE, again.findViewById(R.id.iv_yue).getVisibility());
        assertEquals(Order.UNPAID, order().status);
        // Submitting a second time still leaves a single order for the buyer.
        assertEquals(1, OrderStore.of(StubServer.state()).byBuyer(MallSteps.buyer().id).size());
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        OrderPayActivity pay = submitOrder("123456", "500");
        // The first tap on pay, with no row chosen, ends in the WeChat-not-installed toast.
        click(pay.findViewById(R.id.btn_pay));
        assertEquals("未安装微信", MallSteps.toast());

        click(pay.findViewById(R.id.ll_alipay));
        int toasts = MallSteps.toasts();
        click(pay.findViewById(R.id.btn_pay));
        // Alipay ends cancelled: status and balance stay unchanged and no success screen is
        // started.
        MallSteps.untilToast(toasts, "支付已取消");
        assertEquals("支付已取消", MallSteps.toast());
        assertEquals(Order.UNPAID, order().status);
        assertEquals(0, new BigDecimal("500").compareTo(MallSteps.buyer().balance));
        MallSteps.assertNotStarted(pay, PaySuccessActivity.class);
    }

    /**
     * The buyer (wallet password and balance as the operator set them; null: no password) orders the
     * cart's 每日坚果 (¥129.00, post-free) to an address; returns the payment sheet the order opens.
     */
    private OrderPayActivity submitOrder(String walletPassword, String balance) {
        // The session goes into the field so the caller can make later posts as the same buyer.
        session = MallSteps.signUpBuyer();
        if (walletPassword != null) {
            Backend.post(session, "/api/user/wallet/setPassword.json", "password", walletPassword);
        }
        // The balance is written on the server's user object directly, since no endpoint sets it.
        MallSteps.buyer().balance = new BigDecimal(balance);
        Backend.post(session, "/api/user/addrs/add.json", "name", "张三", "mobile", "13900000000", "addr", "文三路1号",
                "areaId", "330106", "defAddr", "1");
        Backend.post(session, "/api/cart/add.json", "itemId", "1003", "quantity", "1");
        Activity main = MallSteps.openMallTab();
        click(MallSteps.mallTab(main).findViewById(R.id.hot_iv_right));
        ShoppingCartActivity cart = next(main, ShoppingCartActivity.class);
        MallSteps.showing(cart, "每日坚果 30袋");
        click(cart.findViewById(R.id.tv_settlement));
        confirm = next(cart, ConfirmOrderActivity.class);
        MallSteps.showing(confirm, "张三", "每日坚果 30袋");
        click(confirm.findViewById(R.id.tv_order_now));
        OrderPayActivity pay = next(confirm, OrderPayActivity.class);
        MallSteps.balanceRead(pay);
        return pay;
    }

    private Order order() {
        // Uses get(0), so it fails unless submitOrder has already placed an order for this buyer.
        return OrderStore.of(StubServer.state()).byBuyer(MallSteps.buyer().id).get(0);
    }
}
