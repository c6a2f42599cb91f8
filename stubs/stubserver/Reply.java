/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a route answers: an envelope {"code":0,"msg":"ok","data"|"object":payload} (the key is
 * chosen by the base the request came in on), an error envelope {"code":N,"msg":"..."} (both with
 * HTTP 200), or a raw HTTP answer (files, Qiniu upload).
 */
public final class Reply {
    final int code;
    final String msg;
    final Object payload;
    final boolean hasPayload;

    final boolean raw;
    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int code, String msg, Object payload, boolean hasPayload,
                  boolean raw, int status, String contentType, byte[] body) {
        this.code = code;
        this.msg = msg;
        this.payload = payload;
        this.hasPayload = hasPayload;
        this.raw = raw;
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Success with a payload (a Map, List, String, number or JsonElement). */
    public static Reply ok(Object payload) {
        return new Reply(Codes.OK, "ok", payload, payload != null, false, 200, null, null);
    }

    /** Success without a payload key (for JsonResult&lt;Void&gt; answers). */
    public static Reply ok() {
        return new Reply(Codes.OK, "ok", null, false, false, 200, null, null);
    }

    public static Reply error(int code, String msg) {
        return new Reply(code, msg, null, false, false, 200, null, null);
    }

    /** The standard "not logged in" answer. */
    public static Reply notLoggedIn() {
        return error(Codes.NOT_LOGGED_IN, "您还未登录，请先登录");
    }

    public static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(0, null, null, false, true, status, contentType, body);
    }

    public static Reply rawJson(int status, Object json) {
        return raw(status, "application/json", Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
