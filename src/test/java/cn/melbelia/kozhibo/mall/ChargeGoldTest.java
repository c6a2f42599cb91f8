/*
 * Buys short-video gold with the wallet balance. The test seeds the buyer with a wallet password
 * and a balance of 100 on the stub user, opens PublishRedPackActivity directly and follows its
 * recharge button into ChargeGoldActivity and then OrderPayActivity. It checks the two input
 * refusals, pays for 200 gold as 20.00 from the balance through the password dialog, and hands the
 * payment screen's result back to the charge screen.
 */
package cn.melbelia.kozhibo.mall;

import android.content.Intent;
import android.widget.EditText;

import com.library.widget.paydialog.PayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.mall.OrderPayActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.ChargeGoldActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.PublishRedPackActivity;
import stubserver.StubServer;

import static cn.melbelia.kozhibo.mall.MallSteps.click;
import static cn.melbelia.kozhibo.mall.MallSteps.next;
import static cn.melbelia.kozhibo.mall.MallSteps.returnResult;
import static cn.melbelia.kozhibo.mall.MallSteps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recharging gold for the short videos' red packets: ChargeGoldActivity, then the payment sheet. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChargeGoldTest {
    /**
     * Every test starts from a freshly reset stub server.
     */
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void goldIsBoughtWithTheBalance() {
        String session = MallSteps.signUpBuyer();
        // The wallet password set here is the one typed into the payment dialog later.
        Backend.post(session, "/api/user/wallet/setPassword.json", "password", "123456");
        // The balance is written straight onto the stub server's user record, without going
        // through any screen.
        MallSteps.buyer().balance = new BigDecimal("100");
        Ui.logIn(MallSteps.PHONE, MallSteps.PASSWORD);
        // The red-packet screen is built directly from an intent with mid 0, instead of being
        // reached by navigating to it.
        PublishRedPackActivity redPack = Robolectric.buildActivity(PublishRedPackActivity.class,
                new Intent().putExtra("mid", 0L)).setup().get();

        click(redPack.findViewById(R.id.tv_recharge));
        ChargeGoldActivity charge = next(redPack, ChargeGoldActivity.class);
        assertTrue(screen(charge).toString(), screen(charge).contains("确认充值"));
        // An empty amount is refused with a toast before anything else is checked.
        click(charge.findViewById(R.id.btn_confirm));
        assertEquals("请输入金币个数", MallSteps.toast());
        ((EditText) charge.findViewById(R.id.et_content)).setText("50");
        // An amount of 50 is refused for being below the minimum of 100, and no payment screen is
        // started.
        click(charge.findViewById(R.id.btn_confirm));
        assertEquals("最低充值100个", MallSteps.toast());
        MallSteps.assertNotStarted(charge, OrderPayActivity.class);

        ((EditText) charge.findViewById(R.id.et_content)).setText("200");
        // 200 gold is priced at 20.00 on the payment screen, which works out to 10 gold per unit
        // of money.
        click(charge.findViewById(R.id.btn_confirm));
        OrderPayActivity pay = next(charge, OrderPayActivity.class);
        MallSteps.showing(pay, "¥20.00");
        // The balance row compares against the balance the screen has read, so the test waits for
        // that read before choosing the balance option.
        MallSteps.balanceRead(pay);
        assertTrue(screen(pay).toString(), screen(pay).contains("¥20.00"));
        click(pay.findViewById(R.id.ll_yue));
        ((EditText) Ui.tapForDialog(pay.findViewById(R.id.btn_pay), PayDialog.class).findViewById(R.id.pay_dialog_input)).setText("123456");
        // The wait ends when the server has credited 200 gold and the payment screen is finishing.
        Ui.until("the gold bought and the sheet closed", () -> MallSteps.buyer().gold == 200 && pay.isFinishing());

        assertEquals(200, MallSteps.buyer().gold);
        // compareTo ignores scale, so a balance of 80 and one of 80.00 both match; the expected
        // value is 100 − 20.00 = 80.00.
        assertEquals(0, new BigDecimal("80.00").compareTo(MallSteps.buyer().balance));
        // The charge screen's success toast appears only after the result is handed back through
        // returnResult.
        returnResult(charge, pay);
        assertEquals("充值成功", MallSteps.toast());
    }
}
