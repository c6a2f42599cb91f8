/*
 * Stand-in for Tencent's iLive SDK (com.tencent.ilivesdk): the real SDK cannot be had; this
 * replacement carries logins, rooms and room messages through the backend replacement
 * (stubserver.handlers.LiveRoomHandler) and renders no video.
 */
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveConstants;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The stand-in's link to the server: form POSTs to BASE + "ilive/..." (BASE = System property
 * "app.http.base", default "http://appi.example/", as com.library.http.Http), answers in the
 * envelope {"code":0,"msg":"ok","data":...}. Calls run one at a time on one background thread,
 * so they reach the server in the order they were made; answers come back on the main thread.
 */
final class ILiveHttp {
    /** Milliseconds between two polls of the room (System property "ilive.poll.millis"). */
    static final long POLL_MILLIS = Long.getLong("ilive.poll.millis", 1000L);

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private static final ExecutorService CALLS = Executors.newSingleThreadExecutor(daemon("ilive-call"));

    /** A failed call: the server's code and message, or ERR_NETWORK. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Turns the envelope's data into the callback's value (on the background thread). */
    interface Parser<T> {
        T parse(JsonElement data);
    }

    private ILiveHttp() {
    }

    static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Blocking call (background threads only); returns the envelope's data (null if none). */
    static JsonElement call(String path, String... keyValues) throws Failure {
        String base = System.getProperty("app.http.base", "http://appi.example/");
        if (!base.endsWith("/")) {
            base += "/";
        }
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                form.add(keyValues[i], keyValues[i + 1]);
            }
        }
        Request request = new Request.Builder().url(base + path).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            int code = json.get("code").getAsInt();
            if (code != 0) {
                JsonElement msg = json.get("msg");
                throw new Failure(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
            }
            JsonElement data = json.get("data");
            return data == null || data.isJsonNull() ? null : data;
        } catch (IOException | RuntimeException e) {
            throw new Failure(ILiveConstants.ERR_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    /** Runs call() in order with the other calls; cb (may be null) gets the answer on the main thread. */
    static <T> void async(final String module, final Parser<T> parser, final ILiveCallBack<T> cb,
                          final String path, final String... keyValues) {
        CALLS.execute(new Runnable() {
            @Override
            public void run() {
                T value = null;
                Failure failure = null;
                try {
                    JsonElement data = call(path, keyValues);
                    value = parser == null ? null : parser.parse(data);
                } catch (Failure f) {
                    failure = f;
                }
                deliver(module, cb, value, failure);
            }
        });
    }

    /** Runs r on the calls' thread (after the calls made before). */
    static void queue(Runnable r) {
        CALLS.execute(r);
    }

    static <T> void deliver(final String module, final ILiveCallBack<T> cb, final T value, final Failure failure) {
        if (cb == null) {
            return;
        }
        main(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    cb.onSuccess(value);
                } else {
                    cb.onError(module, failure.code, failure.getMessage());
                }
            }
        });
    }

    static <T> void fail(String module, ILiveCallBack<T> cb, int code, String msg) {
        deliver(module, cb, null, new Failure(code, msg));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
