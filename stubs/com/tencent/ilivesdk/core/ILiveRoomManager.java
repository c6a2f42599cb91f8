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
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The live room of the logged-in user (one at a time). The host creates the room, members join
 * it; both then hear the room through the option's listeners: a background thread fetches the
 * room's messages and events from the server ("ilive/room/messages") every poll interval and
 * hands them over on the main thread, in order. Group messages, up/down video (connect mic) and
 * recording are single calls. Video is not captured or rendered: the AVRootView shows a tile per
 * member whose video is up. Call everything on the main thread.
 */
public class ILiveRoomManager {
    private static final String TAG = "ILiveRoomManager";
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private AVRootView rootView;
    private ILiveRoomOption option;
    private int roomId;
    private String hostId;
    private boolean inRoom;
    /** Counts the rooms entered; answers of an earlier one are dropped. */
    private int session;
    private ScheduledExecutorService poller;

    private ILiveRoomManager() {
    }

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public void initAvRootView(AVRootView view) {
        rootView = view;
    }

    public boolean isEnterRoom() {
        return inRoom;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getHostId() {
        return hostId;
    }

    /** The host opens room roomId; its own video is up from then on. */
    public void createRoom(int roomId, ILiveRoomOption option, ILiveCallBack<Object> cb) {
        enter("ilive/room/create", roomId, option, cb);
    }

    /** A member enters the host's room roomId (it must be open). */
    public void joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack<Object> cb) {
        enter("ilive/room/join", roomId, option, cb);
    }

    private void enter(String path, final int id, final ILiveRoomOption opt, final ILiveCallBack<Object> cb) {
        final ILiveLoginManager login = ILiveLoginManager.getInstance();
        if (!login.isLogin()) {
            ILiveHttp.fail(ILiveConstants.MODULE_ROOM, cb, ILiveConstants.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        if (inRoom) {
            ILiveHttp.fail(ILiveConstants.MODULE_ROOM, cb, ILiveConstants.ERR_ALREADY_IN_ROOM, "already in a room");
            return;
        }
        final int mySession = ++session;
        ILiveHttp.async(ILiveConstants.MODULE_ROOM, new ILiveHttp.Parser<JsonObject>() {
            @Override
            public JsonObject parse(JsonElement data) {
                return data.getAsJsonObject();
            }
        }, new ILiveCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mySession != session) {
                    return;
                }
                inRoom = true;
                roomId = id;
                option = opt;
                hostId = ILiveHttp.str(info, "hostId");
                if (rootView != null) {
                    rootView.clearVideos();
                    rootView.setHostId(hostId);
                    for (JsonElement v : info.getAsJsonArray("video")) {
                        rootView.setVideo(v.getAsString(), true);
                    }
                }
                startPolling(mySession, id, info.get("seq").getAsLong());
                if (cb != null) {
                    cb.onSuccess(null);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (cb != null) {
                    cb.onError(module, errCode, errMsg);
                }
            }
        }, path, "identifier", login.getMyUserId(), "instance", login.instance(), "roomId", String.valueOf(id));
    }

    /**
     * Leaves the room (the host's leaving ends it for everyone). The answer is the room's summary
     * as JSON: {roomNum, hostId, memberCount, duration}.
     */
    public void quitRoom(ILiveCallBack<String> cb) {
        if (!inRoom) {
            ILiveHttp.fail(ILiveConstants.MODULE_ROOM, cb, ILiveConstants.ERR_NOT_IN_ROOM, "not in a room");
            return;
        }
        int id = roomId;
        leaveHere();
        ILiveLoginManager login = ILiveLoginManager.getInstance();
        ILiveHttp.async(ILiveConstants.MODULE_ROOM, new ILiveHttp.Parser<String>() {
            @Override
            public String parse(JsonElement data) {
                return data == null ? null : data.toString();
            }
        }, cb, "ilive/room/quit", "identifier", login.getMyUserId(), "instance", login.instance(),
                "roomId", String.valueOf(id));
    }

    public void sendGroupTextMessage(String text, ILiveCallBack<ILiveMessage> cb) {
        send("text", text, cb);
    }

    /** data: the app's own format (other members get it back from ILiveMessage.getData). */
    public void sendGroupCustomMessage(String data, ILiveCallBack<ILiveMessage> cb) {
        send("custom", data, cb);
    }

    private void send(String type, String content, ILiveCallBack<ILiveMessage> cb) {
        if (!inRoom) {
            ILiveHttp.fail(ILiveConstants.MODULE_MESSAGE, cb, ILiveConstants.ERR_NOT_IN_ROOM, "not in a room");
            return;
        }
        ILiveLoginManager login = ILiveLoginManager.getInstance();
        ILiveHttp.async(ILiveConstants.MODULE_MESSAGE, new ILiveHttp.Parser<ILiveMessage>() {
            @Override
            public ILiveMessage parse(JsonElement data) {
                return message(data.getAsJsonObject());
            }
        }, cb, "ilive/room/send", "identifier", login.getMyUserId(), "instance", login.instance(),
                "roomId", String.valueOf(roomId), "type", type, "content", content);
    }

    /** Ups the user's own video (a member going on mic). */
    public void upVideo(ILiveCallBack<Object> cb) {
        video(true, cb);
    }

    /** Downs the user's own video (a member leaving the mic). */
    public void downVideo(ILiveCallBack<Object> cb) {
        video(false, cb);
    }

    private void video(final boolean on, final ILiveCallBack<Object> cb) {
        if (!inRoom) {
            ILiveHttp.fail(ILiveConstants.MODULE_ROOM, cb, ILiveConstants.ERR_NOT_IN_ROOM, "not in a room");
            return;
        }
        final ILiveLoginManager login = ILiveLoginManager.getInstance();
        final String me = login.getMyUserId();
        ILiveHttp.async(ILiveConstants.MODULE_ROOM, null, new ILiveCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (inRoom && rootView != null) {
                    rootView.setVideo(me, on);
                }
                if (cb != null) {
                    cb.onSuccess(null);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (cb != null) {
                    cb.onError(module, errCode, errMsg);
                }
            }
        }, "ilive/room/video", "identifier", me, "instance", login.instance(),
                "roomId", String.valueOf(roomId), "on", on ? "1" : "0");
    }

    /** Starts recording the room (server side) into option's file name. */
    public void startRecordVideo(ILiveRecordOption option, ILiveCallBack<Object> cb) {
        if (!inRoom) {
            ILiveHttp.fail(ILiveConstants.MODULE_RECORD, cb, ILiveConstants.ERR_NOT_IN_ROOM, "not in a room");
            return;
        }
        ILiveLoginManager login = ILiveLoginManager.getInstance();
        ILiveHttp.async(ILiveConstants.MODULE_RECORD, null, cb, "ilive/record/start",
                "identifier", login.getMyUserId(), "instance", login.instance(),
                "roomId", String.valueOf(roomId), "fileName", option.getFileName());
    }

    /** Stops the recording; the answer lists the ids of the recorded videos. */
    public void stopRecordVideo(ILiveCallBack<List<String>> cb) {
        ILiveLoginManager login = ILiveLoginManager.getInstance();
        if (!login.isLogin()) {
            ILiveHttp.fail(ILiveConstants.MODULE_RECORD, cb, ILiveConstants.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        ILiveHttp.async(ILiveConstants.MODULE_RECORD, new ILiveHttp.Parser<List<String>>() {
            @Override
            public List<String> parse(JsonElement data) {
                List<String> ids = new ArrayList<>();
                for (JsonElement e : data.getAsJsonObject().getAsJsonArray("videoIds")) {
                    ids.add(e.getAsString());
                }
                return ids;
            }
        }, cb, "ilive/record/stop", "identifier", login.getMyUserId(), "instance", login.instance(),
                "roomId", String.valueOf(roomId));
    }

    /** The login ended (from any thread): out of the room without quitting. */
    void loggedOut() {
        ILiveHttp.main(new Runnable() {
            @Override
            public void run() {
                if (inRoom) {
                    disconnect(ILiveConstants.ROOM_OFFLINE, "offline");
                }
            }
        });
    }

    // ---- the room's messages ----

    private void startPolling(final int mySession, final int id, final long seq) {
        stopPolling();
        final long[] since = {seq};
        poller = Executors.newSingleThreadScheduledExecutor(ILiveHttp.daemon("ilive-room"));
        poller.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject page = ILiveHttp.call("ilive/room/messages", "roomId", String.valueOf(id),
                            "since", String.valueOf(since[0])).getAsJsonObject();
                    final JsonArray messages = page.getAsJsonArray("messages");
                    if (messages.size() == 0) {
                        return;
                    }
                    since[0] = messages.get(messages.size() - 1).getAsJsonObject().get("seq").getAsLong();
                    ILiveHttp.main(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(mySession, messages);
                        }
                    });
                } catch (ILiveHttp.Failure f) {
                    Log.w(TAG, "poll failed: " + f.getMessage());
                }
            }
        }, ILiveHttp.POLL_MILLIS, ILiveHttp.POLL_MILLIS, TimeUnit.MILLISECONDS);
    }

    private void stopPolling() {
        if (poller != null) {
            poller.shutdownNow();
            poller = null;
        }
    }

    private void dispatch(int mySession, JsonArray messages) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        for (JsonElement element : messages) {
            if (mySession != session || !inRoom) {
                return;
            }
            JsonObject m = element.getAsJsonObject();
            String type = ILiveHttp.str(m, "type");
            String sender = ILiveHttp.str(m, "sender");
            boolean mine = sender != null && sender.equals(me);
            ILiveRoomOption.MemberStatusListener members = option.getMemberStatusListener();
            if ("text".equals(type) || "custom".equals(type)) {
                if (!mine && option.getMessageListener() != null) {
                    option.getMessageListener().onNewMessage(message(m));
                }
            } else if ("join".equals(type) || "quit".equals(type)) {
                if (!mine && members != null) {
                    if ("join".equals(type)) {
                        members.onMemberJoin(sender, ILiveHttp.str(m, "senderName"));
                    } else {
                        members.onMemberQuit(sender, ILiveHttp.str(m, "senderName"));
                    }
                }
            } else if ("video".equals(type)) {
                boolean on = m.get("on").getAsBoolean();
                if (rootView != null) {
                    rootView.setVideo(sender, on);
                }
                if (!mine && members != null) {
                    members.onMemberVideo(sender, on);
                }
            } else if ("kick".equals(type)) {
                String target = ILiveHttp.str(m, "target");
                if (target != null && target.equals(me)) {
                    disconnect(ILiveConstants.ROOM_KICKED, "kicked out of the room");
                } else {
                    if (rootView != null) {
                        rootView.setVideo(target, false);
                    }
                    if (members != null) {
                        members.onMemberQuit(target, ILiveHttp.str(m, "targetName"));
                    }
                }
            } else if ("close".equals(type)) {
                if (!mine) {
                    disconnect(ILiveConstants.ROOM_CLOSED, "the host closed the room");
                }
            }
        }
    }

    /** Out of the room here (no call to the server). */
    private void leaveHere() {
        inRoom = false;
        session++;
        stopPolling();
        if (rootView != null) {
            rootView.clearVideos();
        }
    }

    private void disconnect(int code, String msg) {
        ILiveRoomOption opt = option;
        leaveHere();
        if (opt != null && opt.getRoomDisconnectListener() != null) {
            opt.getRoomDisconnectListener().onRoomDisconnect(code, msg);
        }
    }

    private static ILiveMessage message(JsonObject m) {
        int type = "text".equals(ILiveHttp.str(m, "type")) ? ILiveMessage.TEXT : ILiveMessage.CUSTOM;
        return new ILiveMessage(type, m.get("seq").getAsLong(), ILiveHttp.str(m, "sender"),
                ILiveHttp.str(m, "senderName"), ILiveHttp.str(m, "senderAvatar"),
                ILiveHttp.str(m, "content"), m.has("time") ? m.get("time").getAsLong() : 0);
    }
}
