/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Finds the route of a request and turns its Reply into the HTTP answer.
 * <p>
 * Paths are registered exactly as the app's @POST annotations spell them, relative to their base
 * (LIVE: BASE + "live/api/app/", SHOP: BASE). The request path is decoded (%20 -> space) before
 * matching. OkHttp trims leading and trailing whitespace of the
 * whole relative URL, so "api/common/listBlur.json " arrives without its trailing space: the router
 * trims registered paths the same way. A path declared by two interfaces of one base is served
 * once: the first registration wins, later ones are ignored with a note on stderr (the handlers
 * are registered in StubServer's order).
 * <p>
 * Every route runs while holding the State's lock.
 */
public class Router {
    private final State state;
    private final Map<String, Route> live = new HashMap<>();
    private final Map<String, Route> shop = new HashMap<>();
    private final Map<String, Route> root = new HashMap<>();
    private final Map<String, Route> rootPrefixes = new LinkedHashMap<>();

    public Router(State state) {
        this.state = state;
    }

    /** A path of an api.* interface (Http2 client, payload under "data"). */
    public void live(String path, Route route) {
        put(live, Base.LIVE, path, route);
    }

    /** A path of a tiaotiaoApi.* interface (Http client, payload under "object"). */
    public void shop(String path, Route route) {
        put(shop, Base.SHOP, path, route);
    }

    /** A path served under both bases (api.HomeApi, which the app also calls through Http). */
    public void both(String path, Route route) {
        live(path, route);
        shop(path, route);
    }

    /** A path relative to the server root, not part of the app's API (stand-ins' endpoints). */
    public void root(String path, Route route) {
        put(root, null, path, route);
    }

    /** Every path equal to prefix or below prefix + "/"; Request.subPath holds the rest. */
    public void rootPrefix(String prefix, Route route) {
        put(rootPrefixes, null, prefix, route);
    }

    public boolean has(Base base, String path) {
        return (base == Base.LIVE ? live : shop).containsKey(path.trim());
    }

    private static void put(Map<String, Route> map, Base base, String path, Route route) {
        String key = path.trim();
        if (map.containsKey(key)) {
            System.err.println("[stubserver] " + (base == null ? "root" : base) + " path already served, "
                    + "second registration ignored: " + key);
            return;
        }
        map.put(key, route);
    }

    public MockResponse dispatch(RecordedRequest recorded) {
        HttpUrl url = recorded.getRequestUrl();
        String path = url == null ? "" : String.join("/", url.pathSegments());

        Base base = null;
        String matched = null;
        String subPath = "";
        Route route = null;
        if (path.startsWith(Base.LIVE.prefix) && live.containsKey(path.substring(Base.LIVE.prefix.length()))) {
            base = Base.LIVE;
            matched = path.substring(Base.LIVE.prefix.length());
            route = live.get(matched);
        } else if (shop.containsKey(path)) {
            base = Base.SHOP;
            matched = path;
            route = shop.get(path);
        } else if (root.containsKey(path)) {
            matched = path;
            route = root.get(path);
        } else {
            for (Map.Entry<String, Route> e : rootPrefixes.entrySet()) {
                String prefix = e.getKey();
                if (path.equals(prefix) || path.startsWith(prefix + "/")) {
                    matched = prefix;
                    subPath = path.length() > prefix.length() ? path.substring(prefix.length() + 1) : "";
                    route = e.getValue();
                    break;
                }
            }
        }
        if (route == null) {
            System.err.println("[stubserver] no route: " + recorded.getMethod() + " /" + path);
            return envelope(404, Codes.NOT_FOUND, "no such path: /" + path, null, false, "data");
        }
        StubServer.debug(recorded.getMethod() + " /" + path);

        Reply reply;
        try {
            byte[] body = recorded.getBody().readByteArray();
            Request request = new Request(state, base, recorded.getMethod(), matched, subPath,
                    recorded.getHeaders(), body, url);
            synchronized (state) {
                reply = route.handle(request);
            }
        } catch (StubError e) {
            reply = Reply.error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            System.err.println("[stubserver] route failed: /" + path);
            e.printStackTrace();
            return envelope(500, 500, "server error: " + e, null, false, "data");
        }
        return render(reply, base);
    }

    private static MockResponse render(Reply reply, Base base) {
        MockResponse response;
        if (reply.raw) {
            response = new MockResponse().setResponseCode(reply.status);
            if (reply.contentType != null) {
                response.setHeader("Content-Type", reply.contentType);
            }
            response.setBody(new Buffer().write(reply.body == null ? new byte[0] : reply.body));
        } else {
            String key = base == null ? Base.LIVE.payloadKey : base.payloadKey;
            response = envelope(200, reply.code, reply.msg, reply.payload, reply.hasPayload, key);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            response.setHeader(h.getKey(), h.getValue());
        }
        return response;
    }

    private static MockResponse envelope(int status, int code, String msg, Object payload,
                                         boolean hasPayload, String key) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (hasPayload) {
            json.add(key, Json.GSON.toJsonTree(payload));
        }
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(Json.GSON.toJson(json));
    }
}
