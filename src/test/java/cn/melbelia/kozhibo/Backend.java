package cn.melbelia.kozhibo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * Test helper: drives the backend replacement over HTTP as a second device or the operator would, and
 * creates accounts through the real sign-up endpoints (SMS code read from the server's outbox).
 */
public final class Backend {
    private Backend() {
    }

    /** POSTs a form to the live API (path under live/api/app/) or, with a leading "/", under the server root. */
    public static JsonObject post(String session, String path, String... fields) {
        String base = StubServer.start();
        String url = path.startsWith("/") ? base + path.substring(1) : base + "live/api/app/" + path;
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (session != null) {
                c.setRequestProperty("sessionid", session);
            }
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JsonParser().parse(s.hasNext() ? s.next() : "{}").getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(url, e);
        }
    }

    /** Signs a phone (area code first, e.g. "8613800000001") up with the SMS code flow; returns its session. */
    public static String signUp(String phone, String password, String nickName) {
        post(null, "authuser/sendCaptcha.json", "phone", phone);
        String code = StubServer.state().smsOutbox.get(phone);
        post(null, "authuser/checkCaptcha.json", "phone", phone, "captcha", code);
        JsonObject r = post(null, "authuser/register.json", "phone", phone, "password", password, "nickName", nickName,
                "sexType", "1", "avatar", "");
        if (r.get("code").getAsInt() != 0) {
            throw new IllegalStateException(r.toString());
        }
        return login(phone, password);
    }

    public static String login(String phone, String password) {
        JsonObject r = post(null, "authuser/login.json", "phone", phone, "password", password);
        if (r.get("code").getAsInt() != 0) {
            throw new IllegalStateException(r.toString());
        }
        return r.getAsJsonObject("data").get("sessionId").getAsString();
    }
}
