/*
 * Checks the first start with an invite on the clipboard. LoginActivity reads the clipboard JSON,
 * empties it, finishes and starts further screens, whose intents are collected by class name.
 * GuideActivity and RegisterActivity are then built from those intents in turn: the guide is paged
 * to its end, and the registration screen's protocol link is followed to the agreement screen.
 * That screen's HTML is compared with what the backend returns for protocol id 6.
 */
package cn.melbelia.kozhibo.auth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.auth.GuideActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.auth.RegisterActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsUsDetailsActivity;

import static cn.melbelia.kozhibo.auth.AuthSteps.click;
import static cn.melbelia.kozhibo.auth.AuthSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An invite copied to the clipboard opens registration with its code, and on the first start the
 * guide over it; the user agreement (protocol 6) opens from the registration screen.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuideAgreementTest {

    @Before
    public void setUp() {
        // Resets the server, logs out the shared IM manager and zeroes the toast mark, so no login
        // carries over from an earlier test.
        AuthSteps.freshStart();
    }

    @Test
    public void inviteOnFirstStartShowsGuideThenRegisterAndAgreement() {
        Hawk.delete("first_in"); // a first start: the guide not yet passed (TestAppApplication records it)
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, "{\"invite_code\":\"K7Q2\",\"op_code\":\"1\"}"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.settle(300);
        assertTrue(login.isFinishing());
        // The invite is consumed: the clipboard is overwritten with empty text so a later start
        // won't read it again.
        assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
        Map<String, Intent> started = new HashMap<>();
        // Intents without a component, such as the system permission request, are skipped; keying
        // by class name keeps the last intent for each screen.
        for (Intent i = shadowOf(login).getNextStartedActivity(); i != null; i = shadowOf(login).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                started.put(i.getComponent().getClassName(), i);
            }
        }
        assertTrue(started.containsKey(LoginActivity.class.getName()));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started.get(GuideActivity.class.getName())).setup().get();
        assertTrue(AuthSteps.shows(guide, guide.getString(R.string.guide_page_1)));
        assertFalse(guide.findViewById(R.id.btn_guide_start).isShown());
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        Ui.settle(300);
        assertTrue(AuthSteps.shows(guide, guide.getString(R.string.guide_start)));
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertTrue(guide.isFinishing());
        // Hawk.get returns the default true only when the key is absent, so reading false proves
        // the start tap recorded the guide as passed.
        assertFalse(Hawk.get("first_in", true));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.get(RegisterActivity.class.getName())).setup().get();
        EditText invite = register.findViewById(R.id.edInvCode);
        assertEquals("K7Q2", invite.getText().toString());
        // The clipboard's invite code fills the field and locks it against editing.
        assertFalse(invite.isEnabled());
        click(register, R.id.tv_protocol);
        SettingsUsDetailsActivity agreement = next(register, SettingsUsDetailsActivity.class);
        assertTrue(AuthSteps.shows(agreement, agreement.getString(R.string.user_protocal)));
        WebView web = agreement.findViewById(R.id.webview_activity_settings_us_details);
        String html = Ui.waitFor("the agreement's text", () -> shadowOf(web).getLastLoadDataWithBaseURL()).data;
        // The page must hold exactly the data string the backend returns for protocol 6, fetched
        // here without a session.
        assertEquals(Backend.post(null, "user/protocol.json", "id", "6").get("data").getAsString(), html);
    }
}
