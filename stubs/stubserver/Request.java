/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * One request as a route sees it: the matched path, the headers, the raw body and the form
 * fields (application/x-www-form-urlencoded bodies, as the app's @Field/@FieldMap send them, plus
 * any query parameters).
 */
public final class Request {
    public final State state;
    /** LIVE or SHOP for API paths; null for root routes (files, Qiniu, stand-ins). */
    public final Base base;
    public final String method;
    /** The matched path as the app's annotation spells it (decoded, relative to the base). */
    public final String path;
    /** For prefix routes: the rest of the path after the prefix and "/" ("" if none). */
    public final String subPath;
    public final Headers headers;
    public final byte[] body;
    public final String contentType;
    /** First value of each form field. */
    public final Map<String, String> form;
    /** All values of each form field (repeated keys keep every value, in order). */
    public final Map<String, List<String>> formAll;

    Request(State state, Base base, String method, String path, String subPath, Headers headers,
            byte[] body, HttpUrl url) {
        this.state = state;
        this.base = base;
        this.method = method;
        this.path = path;
        this.subPath = subPath;
        this.headers = headers;
        this.body = body;
        this.contentType = headers.get("Content-Type");
        Map<String, List<String>> all = new LinkedHashMap<>();
        if (url != null) {
            for (int i = 0; i < url.querySize(); i++) {
                add(all, url.queryParameterName(i), url.queryParameterValue(i));
            }
        }
        if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), all);
        }
        Map<String, String> first = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : all.entrySet()) {
            first.put(e.getKey(), e.getValue().get(0));
        }
        this.formAll = Collections.unmodifiableMap(all);
        this.form = Collections.unmodifiableMap(first);
    }

    private static void parseForm(String text, Map<String, List<String>> all) {
        if (text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(all, decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误");
        }
    }

    private static void add(Map<String, List<String>> all, String name, String value) {
        List<String> values = all.get(name);
        if (values == null) {
            values = new ArrayList<>();
            all.put(name, values);
        }
        values.add(value == null ? "" : value);
    }

    public String header(String name) {
        return headers.get(name);
    }

    // ---- form fields ----

    /** The field, or null if the app did not send it. */
    public String str(String name) {
        return form.get(name);
    }

    public String str(String name, String def) {
        String v = form.get(name);
        return v == null ? def : v;
    }

    /** The field; missing or empty answers a BAD_PARAM error. */
    public String need(String name) {
        String v = form.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "缺少参数" + name);
        }
        return v;
    }

    public List<String> all(String name) {
        List<String> v = formAll.get(name);
        return v == null ? Collections.<String>emptyList() : v;
    }

    public boolean has(String name) {
        String v = form.get(name);
        return v != null && !v.isEmpty();
    }

    public int integer(String name, int def) {
        if (!has(name)) {
            return def;
        }
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误: " + name);
        }
    }

    public long lng(String name, long def) {
        if (!has(name)) {
            return def;
        }
        try {
            return Long.parseLong(str(name).trim());
        } catch (NumberFormatException e) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误: " + name);
        }
    }

    public double dbl(String name, double def) {
        if (!has(name)) {
            return def;
        }
        try {
            return Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误: " + name);
        }
    }

    public BigDecimal decimal(String name, BigDecimal def) {
        if (!has(name)) {
            return def;
        }
        try {
            return new BigDecimal(str(name).trim());
        } catch (NumberFormatException e) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误: " + name);
        }
    }

    // ---- session ----

    /** The "sessionid" header the app sends once logged in (null if absent or empty). */
    public String sessionId() {
        String s = headers.get("sessionid");
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    /** The logged-in user, or null. */
    public User userOrNull() {
        return state.userBySession(sessionId());
    }

    /**
     * The logged-in user. Without a session answers 40001 (未登录); with a session the server
     * does not know answers 5000103 (登录信息已过期). The app sends the user to login on both.
     */
    public User user() {
        String session = sessionId();
        if (session == null) {
            throw new StubError(Codes.NOT_LOGGED_IN, "您还未登录，请先登录");
        }
        User u = state.userBySession(session);
        if (u == null) {
            throw new StubError(Codes.SESSION_EXPIRED, "登录信息已过期，请重新登录");
        }
        return u;
    }
}
