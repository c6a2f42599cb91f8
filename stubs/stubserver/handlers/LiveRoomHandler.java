/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.Codes;
import stubserver.Handler;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;
import stubserver.StubError;
import stubserver.User;

/**
 * The server side of Tencent's iLive SDK (live rooms and their IM groups), for the iLive stand-in
 * in stubs/com/tencent/ilivesdk. Root paths (BASE + path, not part of the app's API), form fields,
 * envelope {"code":0,"msg":"ok","data":...}:
 * <ul>
 * <li>ilive/login (identifier, userSig): the account and sign the app's login handed out; answers
 * {identifier, nickName, instance}. A second login of one account forces the first one offline
 * (8050 on its next ilive/status).</li>
 * <li>ilive/logout (identifier, instance)</li>
 * <li>ilive/status (identifier, instance): {online, events:[{code,msg}]}, the force-offline events
 * (8050 logged in elsewhere, 8051 sign expired) of this login.</li>
 * <li>ilive/forceOffline (identifier, code = 8050, msg): ends the account's login with that
 * event (for an operator or a test).</li>
 * <li>ilive/room/create, ilive/room/join, ilive/room/quit (identifier, instance, roomId)</li>
 * <li>ilive/room/members (roomId): [{identifier, nickName, avatar, video}]</li>
 * <li>ilive/room/send (identifier, instance, roomId, type "text" | "custom", content)</li>
 * <li>ilive/room/messages (roomId, since): {seq, closed, messages}: the room's messages and
 * events after seq since, oldest first. Each: {seq, type, sender, senderName, senderAvatar,
 * content, target, targetName, on, time}; type text, custom, join, quit, video (on), kick
 * (target), close.</li>
 * <li>ilive/room/kick (identifier = the host, instance, roomId, target)</li>
 * <li>ilive/room/video (identifier, instance, roomId, on = 1 | 0): up or down the member's video
 * (the host's is up while the room is open).</li>
 * <li>ilive/record/start (identifier, instance, roomId, fileName), ilive/record/stop
 * (identifier, instance, roomId): {videoIds:[vid]}. The recording is stored as a file
 * (BASE + "files/live-record/FILENAME.mp4") and listed in the table "liveRecords":
 * vid -> {vid, fileName, url, duration (seconds, as a String), account, roomId, createTime}.</li>
 * </ul>
 * Accounts are the app's users (User.account / User.sign). Tables: "iliveLogins" (account ->
 * Login), "iliveOffline" (ended instance -> event), "iliveRooms" (room id -> Room),
 * "liveRecords".
 */
public class LiveRoomHandler extends Handler {
    /** Logged in on another device. */
    public static final int FORCE_OFFLINE = 8050;
    /** The sign has expired. */
    public static final int SIG_EXPIRED = 8051;

    public static final int ERR_BAD_SIG = 7001;
    /** The identifier/instance pair is not a current login (also after a server reset). */
    public static final int ERR_NOT_LOGGED_IN = 7002;
    public static final int ERR_NO_ROOM = 7003;
    public static final int ERR_NOT_MEMBER = 7004;
    public static final int ERR_ROOM_TAKEN = 7005;
    public static final int ERR_NOT_HOST = 7006;
    public static final int ERR_NOT_RECORDING = 7007;

    private static final int PAGE = 200;

    private static final class Login {
        String account;
        String instance;
        final List<Map<String, Object>> events = new ArrayList<>();
    }

    private static final class Room {
        long id;
        String host;
        boolean closed;
        long createTime;
        /** Accounts in the room now, the host first. */
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> everJoined = new LinkedHashSet<>();
        final Set<String> video = new LinkedHashSet<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        long seq;
        /** account -> {fileName, start}. */
        final Map<String, Object[]> recordings = new LinkedHashMap<>();
    }

    public LiveRoomHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.root("ilive/login", this::login);
        router.root("ilive/logout", this::logout);
        router.root("ilive/status", this::status);
        router.root("ilive/forceOffline", this::forceOffline);
        router.root("ilive/room/create", this::create);
        router.root("ilive/room/join", this::join);
        router.root("ilive/room/quit", this::quit);
        router.root("ilive/room/members", this::members);
        router.root("ilive/room/send", this::send);
        router.root("ilive/room/messages", this::messages);
        router.root("ilive/room/kick", this::kickRoute);
        router.root("ilive/room/video", this::video);
        router.root("ilive/record/start", this::recordStart);
        router.root("ilive/record/stop", this::recordStop);
    }

    // ---- login ----

    private Reply login(Request req) {
        String account = req.need("identifier");
        String sig = req.need("userSig");
        User u = userByAccount(account);
        if (u == null || !sig.equals(u.sign)) {
            throw new StubError(ERR_BAD_SIG, "用户签名校验失败");
        }
        Map<Object, Object> logins = state.table("iliveLogins");
        Login old = (Login) logins.get(account);
        if (old != null) {
            endLogin(old, FORCE_OFFLINE, "账号已在其他设备登录");
        }
        Login l = new Login();
        l.account = account;
        l.instance = UUID.randomUUID().toString().replace("-", "");
        logins.put(account, l);
        return Reply.ok(Json.map("identifier", account, "nickName", u.nickName, "instance", l.instance));
    }

    private Reply logout(Request req) {
        Login l = currentLogin(req);
        state.table("iliveLogins").remove(l.account);
        leaveAllRooms(l.account);
        return Reply.ok(Json.map());
    }

    private Reply status(Request req) {
        String account = req.need("identifier");
        String instance = req.need("instance");
        Object ended = state.table("iliveOffline").remove(instance);
        List<Object> events = new ArrayList<>();
        if (ended != null) {
            events.add(ended);
            return Reply.ok(Json.map("online", false, "events", events));
        }
        Login l = (Login) state.table("iliveLogins").get(account);
        if (l == null || !l.instance.equals(instance)) {
            throw new StubError(ERR_NOT_LOGGED_IN, "未登录");
        }
        events.addAll(l.events);
        l.events.clear();
        return Reply.ok(Json.map("online", true, "events", events));
    }

    private Reply forceOffline(Request req) {
        String account = req.need("identifier");
        int code = req.integer("code", FORCE_OFFLINE);
        Login l = (Login) state.table("iliveLogins").get(account);
        if (l == null) {
            throw new StubError(ERR_NOT_LOGGED_IN, "该账号未登录");
        }
        endLogin(l, code, req.str("msg", code == SIG_EXPIRED ? "用户签名已过期" : "账号已在其他设备登录"));
        return Reply.ok(Json.map());
    }

    /** The login ends; its instance learns why on its next ilive/status. */
    private void endLogin(Login l, int code, String msg) {
        state.table("iliveLogins").remove(l.account);
        state.table("iliveOffline").put(l.instance, Json.map("code", code, "msg", msg));
        leaveAllRooms(l.account);
    }

    /** The current login of the request's identifier/instance, else ERR_NOT_LOGGED_IN. */
    private Login currentLogin(Request req) {
        String account = req.need("identifier");
        String instance = req.need("instance");
        Login l = (Login) state.table("iliveLogins").get(account);
        if (l == null || !l.instance.equals(instance)) {
            throw new StubError(ERR_NOT_LOGGED_IN, "未登录");
        }
        return l;
    }

    // ---- rooms ----

    private Reply create(Request req) {
        Login l = currentLogin(req);
        long id = req.lng("roomId", 0);
        Map<Object, Object> rooms = state.table("iliveRooms");
        Room old = (Room) rooms.get(id);
        if (old != null && !old.closed && !old.host.equals(l.account)) {
            throw new StubError(ERR_ROOM_TAKEN, "房间已存在");
        }
        if (old != null && !old.closed) {
            // The host opens it again (e.g. after a crash): the members of the last show are out.
            close(old);
        }
        // A room number keeps one message list, so a client still polling it misses nothing.
        Room r = old == null ? new Room() : old;
        r.id = id;
        r.host = l.account;
        r.closed = false;
        r.createTime = System.currentTimeMillis();
        r.everJoined.clear();
        r.members.add(l.account);
        r.video.add(l.account);
        rooms.put(id, r);
        return Reply.ok(roomInfo(r));
    }

    private Reply join(Request req) {
        Login l = currentLogin(req);
        Room r = openRoom(req.lng("roomId", 0));
        if (!r.members.contains(l.account)) {
            r.members.add(l.account);
            if (!l.account.equals(r.host)) {
                r.everJoined.add(l.account);
            }
            add(r, event("join", l.account));
        }
        return Reply.ok(roomInfo(r));
    }

    private Reply quit(Request req) {
        Login l = currentLogin(req);
        Room r = (Room) state.table("iliveRooms").get(req.lng("roomId", 0));
        if (r == null) {
            throw new StubError(ERR_NO_ROOM, "房间不存在");
        }
        Map<String, Object> summary = summary(r);
        leave(r, l.account);
        return Reply.ok(summary);
    }

    private Reply members(Request req) {
        Room r = room(req.lng("roomId", 0));
        List<Object> list = new ArrayList<>();
        for (String account : r.members) {
            User u = userByAccount(account);
            list.add(Json.map("identifier", account,
                    "nickName", u == null ? account : u.nickName,
                    "avatar", u == null ? "" : u.avatar,
                    "video", r.video.contains(account)));
        }
        return Reply.ok(list);
    }

    private Reply send(Request req) {
        Login l = currentLogin(req);
        Room r = memberRoom(req.lng("roomId", 0), l.account);
        String type = req.need("type");
        if (!"text".equals(type) && !"custom".equals(type)) {
            throw new StubError(Codes.BAD_PARAM, "消息类型错误");
        }
        Map<String, Object> m = event(type, l.account);
        m.put("content", req.str("content", ""));
        add(r, m);
        return Reply.ok(m);
    }

    private Reply messages(Request req) {
        Room r = room(req.lng("roomId", 0));
        long since = req.lng("since", 0);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : r.messages) {
            if ((Long) m.get("seq") > since) {
                list.add(m);
                if (list.size() == PAGE) {
                    break;
                }
            }
        }
        return Reply.ok(Json.map("seq", r.seq, "closed", r.closed, "messages", list));
    }

    private Reply kickRoute(Request req) {
        Login l = currentLogin(req);
        Room r = openRoom(req.lng("roomId", 0));
        if (!r.host.equals(l.account)) {
            throw new StubError(ERR_NOT_HOST, "只有主播可以踢人");
        }
        if (!kick(state, r.id, req.need("target"))) {
            throw new StubError(ERR_NOT_MEMBER, "该用户不在房间中");
        }
        return Reply.ok(Json.map());
    }

    /**
     * Puts account out of the open room roomId (for the app's own kick, e.g. a LiveApi handler):
     * the room's clients see a "kick" event, the account's client leaves. False if it was not in.
     */
    public static boolean kick(State state, long roomId, String account) {
        synchronized (state) {
            Room r = (Room) state.table("iliveRooms").get(roomId);
            if (r == null || r.closed || account.equals(r.host) || !r.members.remove(account)) {
                return false;
            }
            r.video.remove(account);
            r.recordings.remove(account);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", "kick");
            m.put("sender", r.host);
            m.put("target", account);
            User u = userByAccount(state, account);
            m.put("targetName", u == null ? account : u.nickName);
            m.put("time", System.currentTimeMillis());
            add(r, m);
            return true;
        }
    }

    // ---- for the app's LiveApi handler (LiveHandler): the room's audience is this room's ----

    /** Accounts in the open room roomId now, the host first (empty if it is not open). */
    public static List<String> members(State state, long roomId) {
        synchronized (state) {
            Room r = (Room) state.table("iliveRooms").get(roomId);
            return r == null || r.closed ? new ArrayList<String>() : new ArrayList<>(r.members);
        }
    }

    /** Accounts whose video is up in the open room roomId, the host's included. */
    public static List<String> videoMembers(State state, long roomId) {
        synchronized (state) {
            Room r = (Room) state.table("iliveRooms").get(roomId);
            return r == null || r.closed ? new ArrayList<String>() : new ArrayList<>(r.video);
        }
    }

    /** How many accounts other than the host entered room roomId in its current or last show. */
    public static int visitorCount(State state, long roomId) {
        synchronized (state) {
            Room r = (Room) state.table("iliveRooms").get(roomId);
            return r == null ? 0 : r.everJoined.size();
        }
    }

    private Reply video(Request req) {
        Login l = currentLogin(req);
        Room r = memberRoom(req.lng("roomId", 0), l.account);
        boolean on = req.integer("on", 1) == 1;
        if (on ? r.video.add(l.account) : r.video.remove(l.account)) {
            Map<String, Object> m = event("video", l.account);
            m.put("on", on);
            add(r, m);
        }
        return Reply.ok(Json.map());
    }

    // ---- recording ----

    private Reply recordStart(Request req) {
        Login l = currentLogin(req);
        Room r = memberRoom(req.lng("roomId", 0), l.account);
        r.recordings.put(l.account, new Object[]{req.need("fileName"), System.currentTimeMillis()});
        return Reply.ok(Json.map());
    }

    private Reply recordStop(Request req) {
        Login l = currentLogin(req);
        Room r = room(req.lng("roomId", 0));
        Object[] rec = r.recordings.remove(l.account);
        if (rec == null) {
            throw new StubError(ERR_NOT_RECORDING, "没有正在进行的录制");
        }
        String fileName = (String) rec[0];
        long millis = System.currentTimeMillis() - (Long) rec[1];
        String key = "live-record/" + fileName + ".mp4";
        state.files.put(key, mp4(millis), "video/mp4");
        String vid = "vid" + state.nextId("liveRecord", 1);
        state.table("liveRecords").put(vid, Json.map(
                "vid", vid,
                "fileName", fileName,
                "url", state.fileUrl(key),
                "duration", String.valueOf(millis / 1000),
                "account", l.account,
                "roomId", r.id,
                "createTime", System.currentTimeMillis()));
        List<String> ids = new ArrayList<>();
        ids.add(vid);
        return Reply.ok(Json.map("videoIds", ids));
    }

    /**
     * The recorded file: an MP4 that holds the length of the recording and no track (the
     * replacement has no video to put in it).
     */
    private static byte[] mp4(long millis) {
        ByteBuffer b = ByteBuffer.allocate(24 + 116);
        b.putInt(24).put("ftyp".getBytes()).put("isom".getBytes()).putInt(0x200)
                .put("isom".getBytes()).put("mp41".getBytes());
        b.putInt(116).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt((int) millis).putInt(0x00010000).putShort((short) 0x0100)
                .put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int v : matrix) {
            b.putInt(v);
        }
        b.put(new byte[24]).putInt(1);
        return b.array();
    }

    // ---- helpers ----

    private Room room(long id) {
        Room r = (Room) state.table("iliveRooms").get(id);
        if (r == null) {
            throw new StubError(ERR_NO_ROOM, "房间不存在");
        }
        return r;
    }

    private Room openRoom(long id) {
        Room r = (Room) state.table("iliveRooms").get(id);
        if (r == null || r.closed) {
            throw new StubError(ERR_NO_ROOM, "直播已结束");
        }
        return r;
    }

    private Room memberRoom(long id, String account) {
        Room r = openRoom(id);
        if (!r.members.contains(account)) {
            throw new StubError(ERR_NOT_MEMBER, "您不在该房间中");
        }
        return r;
    }

    /** account leaves r: a member's "quit" (and "video" off), the host's closes the room. */
    private void leave(Room r, String account) {
        if (r.closed || !r.members.contains(account)) {
            return;
        }
        if (account.equals(r.host)) {
            close(r);
            return;
        }
        r.members.remove(account);
        r.recordings.remove(account);
        if (r.video.remove(account)) {
            Map<String, Object> v = event("video", account);
            v.put("on", false);
            add(r, v);
        }
        add(r, event("quit", account));
    }

    private void close(Room r) {
        r.closed = true;
        r.members.clear();
        r.video.clear();
        r.recordings.clear();
        add(r, event("close", r.host));
    }

    private void leaveAllRooms(String account) {
        for (Object o : state.table("iliveRooms").values()) {
            leave((Room) o, account);
        }
    }

    private Map<String, Object> roomInfo(Room r) {
        return Json.map("roomId", r.id, "hostId", r.host, "seq", r.seq,
                "video", new ArrayList<>(r.video));
    }

    /** What a quit answers (the app's LiveInfoJson). */
    private Map<String, Object> summary(Room r) {
        return Json.map("roomNum", r.id, "hostId", r.host, "memberCount", r.everJoined.size(),
                "duration", (System.currentTimeMillis() - r.createTime) / 1000);
    }

    private Map<String, Object> event(String type, String account) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("sender", account);
        User u = userByAccount(account);
        m.put("senderName", u == null ? account : u.nickName);
        m.put("senderAvatar", u == null ? "" : u.avatar);
        m.put("time", System.currentTimeMillis());
        return m;
    }

    private static void add(Room r, Map<String, Object> m) {
        r.seq++;
        m.put("seq", r.seq);
        r.messages.add(m);
    }

    private User userByAccount(String account) {
        return userByAccount(state, account);
    }

    private static User userByAccount(State state, String account) {
        for (User u : state.userList()) {
            if (account != null && account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }
}
