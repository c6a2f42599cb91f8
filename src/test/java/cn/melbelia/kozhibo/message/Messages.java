package cn.melbelia.kozhibo.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the message tests share: accounts 138000000{n} (password abc12345) made through the real sign-up, a
 * second account talking over the IM service as its own device would, the main screen's Messages tab, and
 * finding and tapping what a screen shows.
 */
final class Messages {
    static final String PASSWORD = "abc12345";

    private Messages() {
    }

    /** A fresh start: the server back to its seed and no IM login left over from an earlier test. */
    static void freshStart() {
        StubServer.reset();
        com.tencent.TIMManager.getInstance().logout(null);
    }

    /** Signs 138000000{n} up with the nickname; returns its session. */
    static String user(int n, String nickName) {
        return Backend.signUp("86" + phone(n), PASSWORD, nickName);
    }

    static String phone(int n) {
        return String.format("138000000%02d", n);
    }

    static User account(int n) {
        return StubServer.state().userByPhone("86" + phone(n));
    }

    /** User from follows user to (through the app's follow endpoint). */
    static void follow(String fromSession, int to) {
        Backend.post(fromSession, "followfans/followUser.json", "uid", String.valueOf(account(to).id));
    }

    /** User from's own device sends a text to user to over the IM service. */
    static void say(int from, int to, String text) {
        User u = account(from);
        JsonObject login = Backend.post(null, "/im/login", "identifier", u.account, "userSig", u.sign);
        String token = login.getAsJsonObject("data").get("token").getAsString();
        JsonObject text1 = new JsonObject();
        text1.addProperty("type", "Text");
        text1.addProperty("text", text);
        JsonObject sent = Backend.post(null, "/im/send", "token", token, "peer", account(to).account, "type", "C2C",
                "elems", "[" + text1 + "]");
        assertEquals(sent.toString(), 0, sent.get("code").getAsInt());
    }

    /** The texts of the C2C messages the server holds from user to user, oldest first. */
    static java.util.List<String> texts(int from, int to) {
        java.util.List<String> out = new java.util.ArrayList<>();
        String a = account(from).account;
        String b = account(to).account;
        for (Object m : StubServer.state().table("im.messages").values()) {
            if (a.equals(field(m, "sender")) && b.equals(field(m, "receiver")) && "false".equals(field(m, "online"))) {
                out.add(com.google.gson.JsonParser.parseString(field(m, "elems")).getAsJsonArray().get(0)
                        .getAsJsonObject().get("text").getAsString());
            }
        }
        return out;
    }

    /** A field of a server object, as text (the server's classes are not the test's). */
    private static String field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return String.valueOf(f.get(o));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest post on the server. */
    static stubserver.model.DynamicPost newestPost() {
        stubserver.model.DynamicPost last = null;
        for (stubserver.model.DynamicPost p : stubserver.handlers.DynamicHandler.posts(StubServer.state())) {
            if (last == null || p.id > last.id) {
                last = p;
            }
        }
        return last;
    }

    /** Logs user n in through the login screen; answers the main screen it opens (what it started left aside). */
    static MainActivity logIn(int n) {
        Activity main = Ui.logIn(phone(n), PASSWORD);
        assertTrue("login opened " + main, main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** Logs user n in and opens the Messages tab; answers the main screen (the tab's answers still to come). */
    static MainActivity messagesTab(int n) {
        MainActivity main = logIn(n);
        main.findViewById(R.id.rb_main_message).performClick();
        Ui.until("the Messages tab shown", () -> main.getSupportFragmentManager().findFragmentByTag("main_tab_3") != null
                && tab(main) != null && tab(main).isShown());
        return main;
    }

    /** The view of the Messages tab. */
    static View tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView();
    }

    /** The shown TextView with exactly this text under root, or null. */
    static TextView text(View root, String text) {
        return Ui.text(root, text);
    }

    /** The row of a list (a direct child of list) that shows the text. */
    static View row(ViewGroup list, String text) {
        return Ui.row(list, text);
    }

    static java.util.List<String> shown(Activity a) {
        return Ui.visibleTexts(a.getWindow().getDecorView());
    }

    /** The intent of the expected screen, once from has started it. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        return Ui.started(from, expected);
    }

    /** The expected screen, once from has started it, created and shown as Android would (its answers still to come). */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Waits until the screen shows all the texts. */
    static void shows(Activity a, String... texts) {
        Ui.until("the screen to show " + java.util.Arrays.toString(texts), () -> shown(a).containsAll(java.util.Arrays.asList(texts)));
    }

    /** The dialog of this kind shown since mark says the text; taps its button with the id. */
    static void answer(Class<? extends Dialog> kind, int mark, String text, int button) {
        Dialog d = Ui.dialog(kind, mark);
        assertTrue(Ui.visibleTexts(d.getWindow().getDecorView()).toString(),
                Ui.visibleTexts(d.getWindow().getDecorView()).contains(text));
        d.findViewById(button).performClick();
        Ui.settle(300);
    }

    /** Confirms the HintDialog shown since mark that says the text. */
    static void confirm(int mark, String text) {
        answer(com.library.dialog.HintDialog.class, mark, text, R.id.commit);
    }
}
