// Small working stand-in for JPush's Android client entry class (cn.jpush.android.api.JPushInterface;
// cn.jiguang.sdk:jpush is not served by any registry), written from the app's calls: init, setDebugMode,
// setAlias, setTags, setSilenceTime, setPushNotificationBuilder.
// The push service is the backend replacement's PushHandler (BASE + "jpush/..."), BASE being system
// property app.http.base as com.library.http.Http reads it. init gives the device a registration id (kept in
// its SharedPreferences) and starts a background thread that polls the service for the custom messages held
// for this device (by its alias or tags) and delivers each as JPush's broadcast
// "cn.jpush.android.intent.MESSAGE_RECEIVED" to the app's own receivers, with the extras
// cn.jpush.android.MESSAGE, cn.jpush.android.EXTRA and cn.jpush.android.MSG_ID. Results and broadcasts
// arrive on the main thread. A notification the service holds is shown in the status bar in the style of
// builder 0 (setPushNotificationBuilder), without sound, vibration or light inside the silence time
// (setSilenceTime), and broadcast as "cn.jpush.android.intent.NOTIFICATION_RECEIVED"; tapping it broadcasts
// "cn.jpush.android.intent.NOTIFICATION_OPENED", both with the extras cn.jpush.android.EXTRA,
// cn.jpush.android.ALERT, cn.jpush.android.NOTIFICATION_CONTENT_TITLE, cn.jpush.android.MSG_ID and
// cn.jpush.android.NOTIFICATION_ID (an int).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class JPushInterface {

    private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static final String EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    private static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    private static final String CHANNEL = "jpush";
    private static final String CHANNEL_SILENT = "jpush_silent";

    private static final String TAG = "JPush";
    /** Result code when the push service cannot be reached (JPush's timeout code). */
    private static final int CODE_NETWORK = 6002;
    private static final long POLL_MILLIS = 1000;

    private static volatile Context appContext;
    private static volatile String registrationId;
    private static volatile boolean debug;
    private static Thread poller;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "JPush-tags");
            t.setDaemon(true);
            return t;
        }
    });

    private static int[] silenceTime;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Registers the device (once per install) and starts receiving custom messages. */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            // The registration id here is a random UUID made on the device and reused from
            // SharedPreferences. The real JPush SDK gets its registration id assigned by JPush's
            // servers.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registrationId", id).apply();
        }
        registrationId = id;
        if (poller == null) {
            poller = new Thread(new Runnable() {
                @Override
                public void run() {
                    pollLoop();
                }
            }, "JPush-poll");
            poller.setDaemon(true);
            poller.start();
        }
        if (debug) {
            Log.d(TAG, "init, registrationId " + id + ", service " + base());
        }
    }

    /** Sets the device's alias ("" clears it); the result goes to callback on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        ensureInit(context);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = post("jpush/alias", "registrationId", registrationId,
                            "alias", alias == null ? "" : alias);
                    int code = result.optInt("code", -1);
                    JSONObject data = result.optJSONObject("data");
                    if (code == 0 && data != null) {
                        answer(callback, 0, data.optString("alias"), tags(data, null));
                    } else {
                        answer(callback, code, alias, null);
                    }
                } catch (IOException | JSONException e) {
                    failed("setAlias", e);
                    answer(callback, CODE_NETWORK, alias, null);
                }
            }
        });
    }

    /** Replaces the device's tags (an empty set clears them); the result goes to callback on the main thread. */
    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        ensureInit(context);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder(field("registrationId", registrationId));
                    if (tags != null) {
                        for (String tag : tags) {
                            form.append('&').append(field("tags", tag));
                        }
                    }
                    JSONObject result = post("jpush/tags", form.toString());
                    int code = result.optInt("code", -1);
                    JSONObject data = result.optJSONObject("data");
                    if (code == 0 && data != null) {
                        answer(callback, 0, data.optString("alias"), tags(data, tags));
                    } else {
                        answer(callback, code, null, tags);
                    }
                } catch (IOException | JSONException e) {
                    failed("setTags", e);
                    answer(callback, CODE_NETWORK, null, tags);
                }
            }
        });
    }

    /**
     * From start to end (the next day when end is not after start) notifications come without sound,
     * vibration or light.
     */
    public static synchronized void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        silenceTime = new int[]{startHour, startMinute, endHour, endMinute};
    }

    /** The notification style with this id; notifications are shown in style 0. */
    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        synchronized (builders) {
            builders.put(id, builder);
        }
    }

    // ---- service ----

    private static void ensureInit(Context context) {
        if (registrationId == null) {
            init(context);
        }
    }

    private static void pollLoop() {
        boolean reported = false;
        while (true) {
            try {
                // Messages are fetched by polling the test service over HTTP every POLL_MILLIS
                // (1000 ms). The real SDK receives pushes over its own connection to JPush's
                // servers, not by polling an HTTP endpoint.
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            Context context = appContext;
            String id = registrationId;
            if (context == null || id == null) {
                continue;
            }
            try {
                JSONObject result = post("jpush/poll", "registrationId", id);
                JSONArray messages = result.optInt("code", -1) == 0 ? result.optJSONArray("data") : null;
                if (messages != null) {
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject m = messages.getJSONObject(i);
                        if (m.optString("alert").isEmpty()) {
                            deliver(context, m.optString("msgId"), m.optString("message"), m.optString("extras"));
                        } else {
                            notify(context, m.optString("msgId"), m.optString("title"), m.optString("alert"),
                                    m.optString("extras"));
                        }
                    }
                }
                reported = false;
            } catch (IOException | JSONException e) {
                // Reported once until the service answers again.
                if (!reported) {
                    failed("poll", e);
                    reported = true;
                }
            }
        }
    }

    /** Sends the custom message to the app's receivers as JPush does. */
    private static void deliver(final Context context, String msgId, String message, String extras) {
        final Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MESSAGE, message);
        bundle.putString(EXTRA_EXTRA, extras);
        bundle.putString(EXTRA_MSG_ID, msgId);
        intent.putExtras(bundle);
        if (debug) {
            Log.d(TAG, "message " + msgId + ": " + message);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }

    /** Shows the notification on the main thread and tells the app's receivers it arrived. */
    private static void notify(final Context context, final String msgId, final String title, final String alert,
                               final String extras) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int id;
                try {
                    id = Integer.parseInt(msgId);
                } catch (NumberFormatException e) {
                    id = msgId.hashCode();
                }
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_EXTRA, extras);
                bundle.putString(EXTRA_ALERT, alert);
                bundle.putString(EXTRA_TITLE, title);
                bundle.putString(EXTRA_MSG_ID, msgId);
                bundle.putInt(EXTRA_NOTIFICATION_ID, id);
                Intent opened = new Intent(ACTION_NOTIFICATION_OPENED);
                opened.setPackage(context.getPackageName());
                opened.putExtras(bundle);
                PendingIntent tap = PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_UPDATE_CURRENT);

                BasicPushNotificationBuilder style;
                synchronized (builders) {
                    style = builders.get(0);
                }
                boolean silent = inSilenceTime();
                String channel = silent ? CHANNEL_SILENT : CHANNEL;
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new NotificationChannel(channel, silent ? "推送（免打扰）" : "推送",
                            silent ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT));
                }
                CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                        .setSmallIcon(style != null && style.statusBarDrawable != 0
                                ? style.statusBarDrawable : context.getApplicationInfo().icon)
                        .setContentTitle(title == null || title.isEmpty() ? label : title)
                        .setContentText(alert)
                        .setTicker(alert)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(tap);
                if (!silent && style != null) {
                    builder.setDefaults(style.notificationDefaults);
                }
                Notification notification = builder.build();
                if (style != null) {
                    notification.flags |= style.notificationFlags;
                }
                if (silent) {
                    notification.flags &= ~Notification.FLAG_SHOW_LIGHTS;
                }
                manager.notify(id, notification);

                Intent received = new Intent(ACTION_NOTIFICATION_RECEIVED);
                received.setPackage(context.getPackageName());
                received.putExtras(bundle);
                context.sendBroadcast(received);
            }
        });
    }

    /** Whether now is inside the silence time. */
    private static synchronized boolean inSilenceTime() {
        if (silenceTime == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = silenceTime[0] * 60 + silenceTime[1];
        int end = silenceTime[2] * 60 + silenceTime[3];
        return start < end ? minute >= start && minute < end : minute >= start || minute < end;
    }

    private static void answer(final TagAliasCallback callback, final int code, final String alias,
                               final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, tags);
            }
        });
    }

    /** The service's tags; the requested set itself when they are the same, so the caller sees its own set. */
    private static Set<String> tags(JSONObject data, Set<String> requested) throws JSONException {
        Set<String> held = new LinkedHashSet<>();
        JSONArray array = data.optJSONArray("tags");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                held.add(array.getString(i));
            }
        }
        return requested != null && requested.equals(held) ? requested : held;
    }

    private static void failed(String what, Exception e) {
        Log.w(TAG, what + ": push service not reachable at " + base() + " (" + e + ")");
    }

    private static String base() {
        String base = System.getProperty("app.http.base", "http://appi.example/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static JSONObject post(String path, String... keyValues) throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(field(keyValues[i], keyValues[i + 1]));
        }
        return post(path, form.toString());
    }

    private static JSONObject post(String path, String form) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(base() + path).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(form.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String field(String name, String value) throws IOException {
        return URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
