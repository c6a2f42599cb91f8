/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * The IM service behind the Tencent IM stand-in (stubs/com/tencent/TIMManager): one-to-one (C2C)
 * messages between accounts, by their IM identifier (User.account, handed out at login with its
 * signature User.sign). Root paths, form fields, envelope {"code":0,"msg":"ok","data":...}:
 * <ul>
 * <li>im/login {identifier, userSig} -> {token, seq}: seq is the newest message number, the
 * point from which im/sync hands out new messages;</li>
 * <li>im/logout {token};</li>
 * <li>im/send {token, peer, type=C2C, uniqueId, online (0/1), elems (JSON array)} -> {seq, time,
 * msgId}: stored for the receiver; an online message (typing notice) is handed out only within
 * 30 s and never listed in conversations or history;</li>
 * <li>im/sync {token, since} -> {seq, messages}: the messages to this user with seq &gt; since;</li>
 * <li>im/conversations {token} -> [{peer, type, unread, lastMessage}], newest first;</li>
 * <li>im/history {token, peer, before (0 = newest), count} -> messages of the pair, newest first;</li>
 * <li>im/read {token, peer, seq}: the peer's messages up to seq are read;</li>
 * <li>im/deleteConversation {token, peer}: the pair's messages so far are hidden from this user.</li>
 * </ul>
 * A message: {seq, uniqueId, sender, receiver, type, time (ms), online, read, elems}; read is seen
 * from the asking user. Tables in State: "im.sessions" (token -> identifier), "im.messages"
 * (seq -> Msg, in seq order), "im.read" and "im.cleared" ("me/peer" -> seq).
 */
public class ImHandler extends Handler {
    /** A token the server does not know (also after a restart or reset). */
    public static final int BAD_TOKEN = 70001;
    /** identifier and userSig do not belong together. */
    public static final int BAD_SIG = 70002;
    /** No account has the peer's identifier. */
    public static final int NO_SUCH_PEER = 70003;

    /** How long an online message waits for its receiver. */
    private static final long ONLINE_MILLIS = 30 * 1000L;
    private static final int MAX_PAGE = 100;

    public ImHandler(State state) {
        super(state);
    }

    /** One stored message. */
    static final class Msg {
        long seq;
        long uniqueId;
        String sender;
        String receiver;
        String type;
        long time;
        boolean online;
        JsonArray elems;
    }

    @Override
    public void register(Router router) {
        router.root("im/login", this::login);
        router.root("im/logout", this::logout);
        router.root("im/send", this::send);
        router.root("im/sync", this::sync);
        router.root("im/conversations", this::conversations);
        router.root("im/history", this::history);
        router.root("im/read", this::read);
        router.root("im/deleteConversation", this::deleteConversation);
    }

    private Reply login(Request req) {
        String identifier = req.need("identifier");
        User u = userByAccount(identifier);
        if (u == null || !u.sign.equals(req.str("userSig"))) {
            throw new StubError(BAD_SIG, "IM登录失败：签名无效");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        state.table("im.sessions").put(token, identifier);
        return Reply.ok(Json.map("token", token, "seq", lastSeq()));
    }

    private Reply logout(Request req) {
        state.table("im.sessions").remove(req.need("token"));
        return Reply.ok();
    }

    private Reply send(Request req) {
        String me = me(req);
        String peer = req.need("peer");
        if (!"C2C".equals(req.str("type", "C2C"))) {
            throw new StubError(Codes.BAD_PARAM, "只支持单聊消息");
        }
        if (userByAccount(peer) == null) {
            throw new StubError(NO_SUCH_PEER, "对方账号不存在");
        }
        JsonArray elems;
        try {
            elems = JsonParser.parseString(req.need("elems")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误: elems");
        }
        Msg m = new Msg();
        m.seq = state.nextId("im.message", 1);
        m.uniqueId = req.lng("uniqueId", m.seq);
        m.sender = me;
        m.receiver = peer;
        m.type = "C2C";
        m.time = System.currentTimeMillis();
        m.online = req.integer("online", 0) == 1;
        m.elems = elems;
        state.table("im.messages").put(m.seq, m);
        return Reply.ok(Json.map("seq", m.seq, "time", m.time, "msgId", Long.toString(m.uniqueId)));
    }

    private Reply sync(Request req) {
        String me = me(req);
        long since = req.lng("since", 0);
        long now = System.currentTimeMillis();
        List<Object> out = new ArrayList<>();
        for (Msg m : messages()) {
            if (m.seq > since && me.equals(m.receiver) && (!m.online || now - m.time <= ONLINE_MILLIS)) {
                out.add(json(m, me));
            }
        }
        return Reply.ok(Json.map("seq", lastSeq(), "messages", out));
    }

    private Reply conversations(Request req) {
        String me = me(req);
        Map<String, Msg> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (Msg m : messages()) {
            String peer = peerOf(m, me);
            if (peer == null || !visible(m, me, peer)) {
                continue;
            }
            last.put(peer, m);
            if (me.equals(m.receiver) && !isRead(m, me)) {
                Integer n = unread.get(peer);
                unread.put(peer, n == null ? 1 : n + 1);
            }
        }
        List<Msg> newestFirst = new ArrayList<>(last.values());
        Collections.sort(newestFirst, (a, b) -> Long.compare(b.seq, a.seq));
        List<Object> out = new ArrayList<>();
        for (Msg m : newestFirst) {
            String peer = peerOf(m, me);
            Integer n = unread.get(peer);
            out.add(Json.map("peer", peer, "type", "C2C", "unread", n == null ? 0 : n,
                    "lastMessage", json(m, me)));
        }
        return Reply.ok(out);
    }

    private Reply history(Request req) {
        String me = me(req);
        String peer = req.need("peer");
        long before = req.lng("before", 0);
        int count = Math.max(1, Math.min(MAX_PAGE, req.integer("count", 20)));
        List<Msg> all = messages();
        List<Object> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && out.size() < count; i--) {
            Msg m = all.get(i);
            if (peer.equals(peerOf(m, me)) && visible(m, me, peer) && (before <= 0 || m.seq < before)) {
                out.add(json(m, me));
            }
        }
        return Reply.ok(out);
    }

    private Reply read(Request req) {
        String me = me(req);
        String peer = req.need("peer");
        raise("im.read", me, peer, req.lng("seq", 0));
        return Reply.ok();
    }

    private Reply deleteConversation(Request req) {
        String me = me(req);
        String peer = req.need("peer");
        long seq = 0;
        for (Msg m : messages()) {
            if (peer.equals(peerOf(m, me))) {
                seq = m.seq;
            }
        }
        raise("im.cleared", me, peer, seq);
        raise("im.read", me, peer, seq);
        return Reply.ok();
    }

    // ---- helpers ----

    private String me(Request req) {
        Object id = state.table("im.sessions").get(req.need("token"));
        if (id == null) {
            throw new StubError(BAD_TOKEN, "IM未登录或登录已失效");
        }
        return (String) id;
    }

    private User userByAccount(String account) {
        for (User u : state.userList()) {
            if (account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }

    private List<Msg> messages() {
        List<Msg> list = new ArrayList<>();
        for (Object o : state.table("im.messages").values()) {
            list.add((Msg) o);
        }
        return list;
    }

    private long lastSeq() {
        List<Msg> all = messages();
        return all.isEmpty() ? 0 : all.get(all.size() - 1).seq;
    }

    /** The other party of m for me, or null when me is not one of them. */
    private static String peerOf(Msg m, String me) {
        if (me.equals(m.sender)) {
            return m.receiver;
        }
        return me.equals(m.receiver) ? m.sender : null;
    }

    /** Stored (not online) and not cleared by me. */
    private boolean visible(Msg m, String me, String peer) {
        return !m.online && m.seq > mark("im.cleared", me, peer);
    }

    private boolean isRead(Msg m, String me) {
        return me.equals(m.sender) || m.seq <= mark("im.read", me, m.sender);
    }

    private long mark(String table, String me, String peer) {
        Object v = state.table(table).get(me + "/" + peer);
        return v == null ? 0 : (Long) v;
    }

    private void raise(String table, String me, String peer, long seq) {
        if (seq > mark(table, me, peer)) {
            state.table(table).put(me + "/" + peer, seq);
        }
    }

    private Map<String, Object> json(Msg m, String me) {
        JsonElement elems = m.elems.deepCopy();
        return Json.map("seq", m.seq, "uniqueId", m.uniqueId, "sender", m.sender, "receiver", m.receiver,
                "type", m.type, "time", m.time, "online", m.online, "read", isRead(m, me), "elems", elems);
    }
}
