/*
 * Drives the settings sub-screens end to end against the stub server. Each test resets the server,
 * signs up a fresh user, walks from the Mine tab into SettingsActivity through settings(), then
 * opens a sub-screen with open(). Ui.until waits for the asynchronous replies before anything is
 * asserted. Server state is seeded before the screens open (a blocked user, reminder flags) and
 * read back afterwards (blocklist, reminder table, feedback table) to check what the app sent.
 */
package cn.melbelia.kozhibo.account;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsBlackListActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsFeedbackActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsHelpActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsHelpQuestion;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsNewsActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsUsActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsUsDetailsActivity;
import stubserver.StubServer;
import stubserver.User;

import static cn.melbelia.kozhibo.account.AccountSteps.click;
import static cn.melbelia.kozhibo.account.AccountSteps.clickForToast;
import static cn.melbelia.kozhibo.account.AccountSteps.open;
import static cn.melbelia.kozhibo.account.AccountSteps.texts;
import static cn.melbelia.kozhibo.account.AccountSteps.toast;
import static cn.melbelia.kozhibo.account.AccountSteps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine → 设置: blacklist, message reminders, help centre, feedback, about us and the protocols. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsMoreTest {
    /**
     * The account signed up in setUp; its id keys the server tables the tests seed and check.
     */
    private User me;

    @Before
    public void setUp() {
        // Reset has to come before signUp so the new user starts in an empty server state, and
        // blocks, feedback or reminder rows from earlier tests can't leak in.
        StubServer.reset();
        me = AccountSteps.signUp();
    }

    /**
     * Builds a new Mine tab on each call, so every test reaches the settings screen by a fresh
     * navigation path.
     */
    private static SettingsActivity settings() {
        return AccountSteps.fromMine(AccountSteps.mineTab(), R.id.rl_fragment_mine_main_settings, SettingsActivity.class);
    }

    @Test
    public void blockedUserIsTakenOffTheBlacklist() {
        // A second user is registered straight on the backend, without the UI, and blocked by me
        // on the server so the blacklist has exactly one row to load.
        Backend.signUp("8613800160002", "abc12345", "小红");
        User red = StubServer.state().userByPhone("8613800160002");
        StubServer.state().block(me.id, red.id);
        SettingsBlackListActivity list = open(settings(), R.id.rl_activity_settings_blacklist, SettingsBlackListActivity.class);
        // The list fills from a network reply, so the rows are polled until the name appears.
        Ui.until("the blacklist", () -> AccountSteps.rows(list, R.id.lv_activity_settings_blacklist_list).contains("小红"));
        List<String> rows = AccountSteps.rows(list, R.id.lv_activity_settings_blacklist_list);
        assertTrue(rows.toString(), rows.contains("小红"));

        ListView lv = (ListView) list.findViewById(R.id.lv_activity_settings_blacklist_list);
        // Builds the view for row 0, the only blocked user, through the adapter and taps its
        // delete control.
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_item_settingsblacklist_del));
        // Emptying the list swaps in the placeholder view, so waiting for it also waits for the
        // removal call to finish.
        Ui.until("the blacklist emptied", () -> list.findViewById(R.id.ll_activity_live_blacklist_default).getVisibility() == View.VISIBLE);
        assertTrue(StubServer.state().blockedBy(me.id).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_activity_live_blacklist_default).getVisibility());
        assertEquals(View.GONE, lv.getVisibility());
    }

    @Test
    public void reminderSwitchesShowAndSetTheServers() {
        // no-disturb on, stranger messages on, live reminder off (0 = on)
        StubServer.state().table("messageRemind").put(me.id, new int[]{0, 0, 1});
        SettingsActivity settings = settings();
        // the login asks for the switches after the main screen opens: wait for the answer
        Ui.until("the reminder switches", () -> com.orhanobut.hawk.Hawk.contains("noDisturb"));
        SettingsNewsActivity news = open(settings, R.id.rl_activity_settings_news, SettingsNewsActivity.class);
        CheckBox strangers = (CheckBox) news.findViewById(R.id.checkbox_strange_message);
        assertTrue(((CheckBox) news.findViewById(R.id.checkbox_no_disturb)).isChecked());
        assertTrue(strangers.isChecked());
        assertTrue(!((CheckBox) news.findViewById(R.id.checkbox_live_remind)).isChecked());
        click(strangers);
        // Only the middle flag flips: the stranger box, checked because its value was 0, is
        // unchecked and saved as 1, so {0, 0, 1} becomes {0, 1, 1}.
        Ui.until("the switch saved", () -> java.util.Arrays.equals(new int[]{0, 1, 1}, (int[]) StubServer.state().table("messageRemind").get(me.id)));
        assertArrayEquals(new int[]{0, 1, 1}, (int[]) StubServer.state().table("messageRemind").get(me.id));
    }

    @Test
    public void helpFeedbackAndAbout() {
        SettingsActivity settings = settings();
        SettingsHelpActivity help = open(settings, R.id.rl_activity_settings_help, SettingsHelpActivity.class);
        ListView questions = (ListView) help.findViewById(R.id.lv_activity_settings_help);
        Ui.until("the questions", () -> AccountSteps.rows(help, R.id.lv_activity_settings_help).contains("忘记密码怎么办？"));
        List<String> rows = AccountSteps.rows(help, R.id.lv_activity_settings_help);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("如何充值金币？", "忘记密码怎么办？")));
        // Position 1 is the second question in the list; its answer screen must then be titled
        // with that question.
        questions.performItemClick(questions.getAdapter().getView(1, null, questions), 1, 1);
        SettingsHelpQuestion answer = AccountSteps.next(help, SettingsHelpQuestion.class);
        Ui.until("the question", () -> "如何成为主播？".equals(((TextView) answer.findViewById(R.id.tv_activity_settings_help_question)).getText().toString()));
        assertEquals("如何成为主播？", ((TextView) answer.findViewById(R.id.tv_activity_settings_help_question)).getText().toString());

        SettingsFeedbackActivity feedback = open(settings, R.id.rl_activity_settings_feedback, SettingsFeedbackActivity.class);
        // Submitting with an empty box must only toast the not-empty message, and the feedback
        // table staying empty shows that nothing was sent.
        clickForToast(feedback.findViewById(R.id.btn_activity_settings_feedback_submit), feedback.getString(R.string.not_null_content));
        assertEquals(feedback.getString(R.string.not_null_content), toast());
        assertTrue(StubServer.state().table("feedback").isEmpty());
        type(feedback, R.id.edit_activity_settings_feedback, "希望增加夜间模式");
        clickForToast(feedback.findViewById(R.id.btn_activity_settings_feedback_submit), feedback.getString(R.string.commit_success));
        assertEquals(feedback.getString(R.string.commit_success), toast());
        // After the one successful submit the table holds a single entry, so the first value is
        // the one just sent.
        Map<?, ?> sent = (Map<?, ?>) StubServer.state().table("feedback").values().iterator().next();
        assertEquals("希望增加夜间模式", sent.get("content"));

        SettingsUsActivity us = open(settings, R.id.rl_activity_settings_us, SettingsUsActivity.class);
        SettingsUsDetailsActivity agreement = open(us, R.id.rl_acitivity_settings_us_agreement, SettingsUsDetailsActivity.class);
        // The agreement is loaded into the WebView as HTML data rather than a URL, so the shadow's
        // last loadDataWithBaseURL call is polled until it exists.
        Ui.until("the agreement", () -> shadowOf((WebView) agreement.findViewById(R.id.webview_activity_settings_us_details)).getLastLoadDataWithBaseURL() != null);
        assertTrue(texts(agreement).toString(), texts(agreement).contains("用户协议"));
        String html = shadowOf((WebView) agreement.findViewById(R.id.webview_activity_settings_us_details)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("注册或登录即表示您同意本协议"));
    }
}
