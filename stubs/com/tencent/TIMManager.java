/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The IM client. After login(identifier, userSig) (the account and sign the app's login
 * answered) it talks to the backend replacement at System property "app.http.base" (default
 * "http://appi.example/", the app's Http base), paths "im/...":
 * <ul>
 * <li>login gets a token and the conversation list (peer, unread count, last message);</li>
 * <li>a background thread asks "im/sync" for new messages every "im.poll.millis" ms (default
 * 500) until logout, and hands them to the TIMMessageListeners on the main thread;</li>
 * <li>sending, history pages, read reports and deleting a conversation are single requests.</li>
 * </ul>
 * Conversations, messages and unread counts are kept here for the logged-in user; getters and
 * listeners run on the main thread.
 */
public class TIMManager {
    private static final String TAG = "TIMManager";

    /** Not logged in (a call that needs a login). Codes of this stand-in. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    /** The server could not be reached. */
    public static final int ERR_NETWORK = 6200;
    /** A conversation type this stand-in does not carry (groups are the iLive stand-in's). */
    public static final int ERR_NOT_SUPPORTED = 6013;
    /** Code of the server's answer for a token it does not know (stubserver.ImHandler). */
    private static final int SERVER_BAD_TOKEN = 70001;

    private static final TIMManager INSTANCE = new TIMManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /** Login, sends, history and reports, one at a time in order. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TIMManager-worker");
        t.setDaemon(true);
        return t;
    });
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** "TYPE/peer" -> conversation of the logged-in user. */
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private Handler main;

    private volatile String identifier;
    private volatile String token;
    private Poller poller;
    /** Counts login/logout calls, so the answer of a superseded login is dropped. */
    private int generation;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    private TIMManager() {
    }

    /**
     * Logs identifier in (userSig is checked by the server). Logging in again as the user who is
     * logged in succeeds at once; another user first ends the running session.
     */
    public void login(final String identifier, final String userSig, final TIMCallBack callBack) {
        if (identifier != null && identifier.equals(this.identifier) && token != null) {
            post(() -> callBack.onSuccess());
            return;
        }
        final int gen = ++generation;
        endSession();
        worker.execute(() -> {
            try {
                JsonObject data = call("im/login", "identifier", identifier, "userSig", userSig)
                        .getAsJsonObject();
                final String newToken = data.get("token").getAsString();
                final long seq = data.get("seq").getAsLong();
                final JsonArray list = call("im/conversations", "token", newToken).getAsJsonArray();
                post(() -> {
                    if (gen != generation) {
                        return;
                    }
                    startSession(identifier, newToken, seq, list);
                    callBack.onSuccess();
                });
            } catch (final ImError e) {
                post(() -> {
                    if (gen == generation) {
                        callBack.onError(e.code, e.getMessage());
                    }
                });
            }
        });
    }

    /** Ends the session: polling stops and this user's conversations are dropped here. */
    public void logout(final TIMCallBack callBack) {
        generation++;
        final String oldToken = token;
        endSession();
        if (oldToken != null) {
            worker.execute(() -> {
                try {
                    call("im/logout", "token", oldToken);
                } catch (ImError e) {
                    Log.w(TAG, "logout: " + e.getMessage());
                }
            });
        }
        if (callBack != null) {
            post(() -> callBack.onSuccess());
        }
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return identifier;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversations that hold messages, the one with the newest message first. */
    public List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversations.values()) {
            if (!c.isEmpty()) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(b.lastTime(), a.lastTime());
            }
        });
        return list;
    }

    /** The conversation with peer (made empty if there is none yet). */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type.name() + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    /**
     * Removes the conversation with its messages; the server hides them from this user's
     * conversation list and history (a new message starts the conversation again).
     */
    public boolean deleteConversation(TIMConversationType type, final String peer) {
        TIMConversation removed = conversations.remove(type.name() + "/" + peer);
        final String t = token;
        if (t != null && type == TIMConversationType.C2C) {
            worker.execute(() -> {
                try {
                    call("im/deleteConversation", "token", t, "peer", peer);
                } catch (ImError e) {
                    Log.w(TAG, "deleteConversation: " + e.getMessage());
                }
            });
        }
        return removed != null;
    }

    // ---- session ----

    private void startSession(String identifier, String token, long seq, JsonArray list) {
        this.identifier = identifier;
        this.token = token;
        conversations.clear();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            TIMConversation c = getConversation(TIMConversationType.C2C, item.get("peer").getAsString());
            c.unread = item.get("unread").getAsLong();
            if (item.has("lastMessage")) {
                c.add(TIMMessage.fromJson(item.getAsJsonObject("lastMessage"), c, identifier));
            }
        }
        poller = new Poller(token, seq);
        poller.start();
    }

    private void endSession() {
        if (poller != null) {
            poller.quit();
            poller = null;
        }
        identifier = null;
        token = null;
        conversations.clear();
    }

    /** Messages of the sync answer, on the main thread: into their conversations, then out. */
    private void deliver(String pollToken, JsonArray messages) {
        if (!pollToken.equals(token)) {
            return;
        }
        List<TIMMessage> batch = new ArrayList<>();
        for (JsonElement e : messages) {
            JsonObject json = e.getAsJsonObject();
            TIMConversation c = getConversation(TIMConversationType.C2C, json.get("sender").getAsString());
            TIMMessage m = TIMMessage.fromJson(json, c, identifier);
            if (!m.online && c.add(m) && !m.isRead()) {
                c.unread++;
            }
            batch.add(m);
        }
        for (TIMMessageListener l : listeners) {
            if (l.onNewMessages(Collections.unmodifiableList(batch))) {
                break;
            }
        }
    }

    // ---- used by TIMConversation ----

    void send(final TIMConversation c, final TIMMessage m, final boolean online,
              final TIMValueCallBack<TIMMessage> callBack) {
        final String t = token;
        m.prepareSend(c, identifier == null ? "" : identifier, online);
        if (t == null || c.getType() != TIMConversationType.C2C) {
            m.setStatus(TIMMessageStatus.SendFail);
            final int code = t == null ? ERR_NOT_LOGGED_IN : ERR_NOT_SUPPORTED;
            final String desc = t == null ? "not logged in" : "only C2C messages are carried here";
            post(() -> {
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            });
            return;
        }
        if (!online) {
            c.add(m);
        }
        final String elems = m.elemsJson().toString();
        worker.execute(() -> {
            try {
                final JsonObject data = call("im/send", "token", t, "peer", c.getPeer(), "type", "C2C",
                        "uniqueId", m.getMsgId(), "online", online ? "1" : "0", "elems", elems)
                        .getAsJsonObject();
                post(() -> {
                    m.seq = data.get("seq").getAsLong();
                    m.time = data.get("time").getAsLong();
                    m.setStatus(TIMMessageStatus.SendSucc);
                    c.resort();
                    if (callBack != null) {
                        callBack.onSuccess(m);
                    }
                });
            } catch (final ImError e) {
                post(() -> {
                    m.setStatus(TIMMessageStatus.SendFail);
                    if (callBack != null) {
                        callBack.onError(e.code, e.getMessage());
                    }
                });
            }
        });
    }

    void history(final TIMConversation c, final int count, final TIMMessage last,
                 final TIMValueCallBack<List<TIMMessage>> callBack) {
        final String t = token;
        final String me = identifier;
        if (t == null || c.getType() != TIMConversationType.C2C) {
            post(() -> callBack.onSuccess(c.localBefore(last, count)));
            return;
        }
        final long before = last == null ? 0 : last.seq;
        worker.execute(() -> {
            JsonArray page = null;
            try {
                page = call("im/history", "token", t, "peer", c.getPeer(), "before", String.valueOf(before),
                        "count", String.valueOf(count)).getAsJsonArray();
            } catch (ImError e) {
                Log.w(TAG, "history: " + e.getMessage());
            }
            final JsonArray got = page;
            post(() -> {
                if (got != null && t.equals(token)) {
                    for (JsonElement e : got) {
                        c.add(TIMMessage.fromJson(e.getAsJsonObject(), c, me));
                    }
                }
                callBack.onSuccess(c.localBefore(last, count));
            });
        });
    }

    void reportRead(final TIMConversation c, final long seq) {
        final String t = token;
        if (t == null || c.getType() != TIMConversationType.C2C) {
            return;
        }
        worker.execute(() -> {
            try {
                call("im/read", "token", t, "peer", c.getPeer(), "seq", String.valueOf(seq));
            } catch (ImError e) {
                Log.w(TAG, "read report: " + e.getMessage());
            }
        });
    }

    // ---- plumbing ----

    private void post(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    private static String baseUrl() {
        String base = System.getProperty("app.http.base", "http://appi.example/");
        return base.endsWith("/") ? base : base + "/";
    }

    /** POSTs the form to BASE + path; answers the envelope's "data" (JsonNull when absent). */
    private JsonElement call(String path, String... keyValues) throws ImError {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(baseUrl() + path).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            JsonObject json;
            try {
                json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ImError(ERR_NETWORK, "bad answer from " + path + ": HTTP " + response.code());
            }
            int code = json.has("code") ? json.get("code").getAsInt() : -1;
            if (code != 0) {
                throw new ImError(code, json.has("msg") ? json.get("msg").getAsString() : "error " + code);
            }
            return json.has("data") ? json.get("data") : JsonNull.INSTANCE;
        } catch (IOException e) {
            throw new ImError(ERR_NETWORK, "network: " + e.getMessage());
        }
    }

    private static final class ImError extends Exception {
        final int code;

        ImError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Asks for new messages every "im.poll.millis" ms until quit (logout or a new login). */
    private final class Poller extends Thread {
        private final String pollToken;
        private long since;
        private volatile boolean running = true;

        Poller(String pollToken, long since) {
            super("TIMManager-poll");
            setDaemon(true);
            this.pollToken = pollToken;
            this.since = since;
        }

        void quit() {
            running = false;
            interrupt();
        }

        @Override
        public void run() {
            long interval = Long.getLong("im.poll.millis", 500L);
            while (running) {
                try {
                    JsonObject data = call("im/sync", "token", pollToken, "since", String.valueOf(since))
                            .getAsJsonObject();
                    since = Math.max(since, data.get("seq").getAsLong());
                    final JsonArray messages = data.getAsJsonArray("messages");
                    if (running && messages.size() > 0) {
                        post(() -> deliver(pollToken, messages));
                    }
                } catch (ImError e) {
                    if (e.code == SERVER_BAD_TOKEN) {
                        // The server no longer knows this session (it was restarted or reset).
                        Log.w(TAG, "IM session ended by the server; polling stops");
                        return;
                    }
                    if (running) {
                        Log.w(TAG, "sync: " + e.getMessage());
                    }
                }
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
