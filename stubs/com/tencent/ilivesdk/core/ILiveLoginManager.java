/*
 * Stand-in for Tencent's iLive SDK (com.tencent.ilivesdk): the real SDK cannot be had; this
 * replacement carries logins, rooms and room messages through the backend replacement
 * (stubserver.handlers.LiveRoomHandler) and renders no video.
 */
package com.tencent.ilivesdk.core;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveConstants;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The iLive login: iLiveLogin(identifier, userSig) with the account and sign the app's own login
 * answered (checked by the server, "ilive/login"). While logged in, a background thread asks
 * "ilive/status" every three poll intervals whether this login was ended (8050: the account
 * logged in elsewhere, 8051: sign expired); the status listener then hears onForceOffline on the
 * main thread, the login is over and the room (if any) is left.
 */
public class ILiveLoginManager {
    private static final String TAG = "ILiveLoginManager";
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    private volatile String myUserId;
    private volatile String instance;
    private volatile TILVBStatusListener statusListener;
    private ScheduledExecutorService statusPoll;

    private ILiveLoginManager() {
    }

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in identifier, or null. */
    public String getMyUserId() {
        return myUserId;
    }

    public boolean isLogin() {
        return instance != null;
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
        statusListener = listener;
    }

    /** The server's handle of this login (null when logged out). */
    String instance() {
        return instance;
    }

    public void iLiveLogin(final String identifier, String userSig, final ILiveCallBack<Object> cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            ILiveHttp.fail(ILiveConstants.MODULE_LOGIN, cb, ILiveConstants.ERR_NOT_LOGIN, "identifier or userSig is empty");
            return;
        }
        ILiveHttp.async(ILiveConstants.MODULE_LOGIN, new ILiveHttp.Parser<Object>() {
            @Override
            public Object parse(JsonElement data) {
                String inst = ILiveHttp.str(data.getAsJsonObject(), "instance");
                synchronized (ILiveLoginManager.this) {
                    stopStatusPoll();
                    myUserId = identifier;
                    instance = inst;
                    startStatusPoll(identifier, inst);
                }
                Log.i(TAG, "login " + identifier);
                return null;
            }
        }, cb, "ilive/login", "identifier", identifier, "userSig", userSig);
    }

    /** Logs out here at once (leaving the room), and tells the server. */
    public void iLiveLogout(final ILiveCallBack<Object> cb) {
        final String id;
        final String inst;
        synchronized (this) {
            id = myUserId;
            inst = instance;
            stopStatusPoll();
            myUserId = null;
            instance = null;
        }
        ILiveRoomManager.getInstance().loggedOut();
        if (inst == null) {
            ILiveHttp.deliver(ILiveConstants.MODULE_LOGIN, cb, null, null);
            return;
        }
        ILiveHttp.async(ILiveConstants.MODULE_LOGIN, null, cb, "ilive/logout", "identifier", id, "instance", inst);
    }

    private void startStatusPoll(final String identifier, final String inst) {
        statusPoll = Executors.newSingleThreadScheduledExecutor(ILiveHttp.daemon("ilive-status"));
        long every = ILiveHttp.POLL_MILLIS * 3;
        statusPoll.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                pollStatus(identifier, inst);
            }
        }, every, every, TimeUnit.MILLISECONDS);
    }

    private void stopStatusPoll() {
        if (statusPoll != null) {
            statusPoll.shutdownNow();
            statusPoll = null;
        }
    }

    private void pollStatus(String identifier, String inst) {
        JsonObject answer;
        try {
            JsonElement data = ILiveHttp.call("ilive/status", "identifier", identifier, "instance", inst);
            answer = data.getAsJsonObject();
        } catch (ILiveHttp.Failure f) {
            if (f.code != ILiveConstants.ERR_NETWORK) {
                // The server does not know this login (it was restarted or reset): it is over.
                Log.w(TAG, "login lost: " + f.getMessage());
                ended(inst, 0, null);
            }
            return;
        }
        JsonArray events = answer.getAsJsonArray("events");
        if (events != null && events.size() > 0) {
            JsonObject e = events.get(events.size() - 1).getAsJsonObject();
            ended(inst, e.get("code").getAsInt(), ILiveHttp.str(e, "msg"));
        }
    }

    /** The login inst is over; code 0 ends it silently, else the status listener hears it. */
    private void ended(String inst, final int code, final String msg) {
        synchronized (this) {
            if (inst == null || !inst.equals(instance)) {
                return;
            }
            stopStatusPoll();
            myUserId = null;
            instance = null;
        }
        ILiveRoomManager.getInstance().loggedOut();
        if (code == 0) {
            return;
        }
        ILiveHttp.main(new Runnable() {
            @Override
            public void run() {
                TILVBStatusListener l = statusListener;
                if (l != null) {
                    l.onForceOffline(code, msg);
                }
            }
        });
    }
}
