/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.model.GiftLog;
import stubserver.model.MoneyLog;
import stubserver.model.NewsMessage;

/**
 * The whole in-memory state of the replacement: the operator's seed data, accounts, sessions,
 * follows, SMS codes, stored files, and named tables that later handlers fill (posts, rooms,
 * orders...). Routes run under this object's lock (see Router); the methods here are synchronized
 * as well so that tests may call them from their own thread.
 */
public class State {
    /** Wrong tries after which an SMS code is void. */
    private static final int CAPTCHA_TRIES = 3;
    /** An SMS code is good for ten minutes. */
    private static final long CAPTCHA_MILLIS = 10 * 60 * 1000L;

    /** The operator's data (stubs/stubserver/seed.json). Read through seed(name). */
    private final JsonObject seed;
    public final FileStore files = new FileStore();
    /** "http://127.0.0.1:PORT/", set by StubServer. */
    public volatile String baseUrl = "http://127.0.0.1/";

    public final Map<Long, User> users = new LinkedHashMap<>();
    /** sessionid -> user id. */
    public final Map<String, Long> sessions = new HashMap<>();
    /** user id -> ids this user follows. */
    public final Map<Long, Set<Long>> following = new HashMap<>();
    /** user id -> ids following this user. */
    public final Map<Long, Set<Long>> followers = new HashMap<>();
    /** user id -> ids this user has blocked (拉黑). */
    public final Map<Long, Set<Long>> blacklist = new HashMap<>();
    /** The SMS gateway's outbox: phone (area code + number, as the app sends it) -> last code. */
    public final Map<String, String> smsOutbox = new ConcurrentHashMap<>();

    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, Map<Object, Object>> tables = new HashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();
    private final Random random = new Random();

    private static final class Captcha {
        final String code;
        final long expires;
        int wrongTries;

        Captcha(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    public State(JsonObject seed) {
        this.seed = seed;
        JsonElement art = seed.get("files");
        if (art != null && art.isJsonObject()) {
            // Operator-uploaded art (gift icons, goods photos...) as one solid colour each.
            for (Map.Entry<String, JsonElement> e : art.getAsJsonObject().entrySet()) {
                int rgb = Integer.parseInt(e.getValue().getAsString().substring(1), 16);
                files.put(e.getKey(), Png.solid(48, 48, rgb), "image/png");
            }
        }
    }

    // ---- seed ----

    /** A copy of the seed entry name (null if absent); changing it does not change the seed. */
    public synchronized JsonElement seed(String name) {
        JsonElement e = seed.get(name);
        return e == null ? null : e.deepCopy();
    }

    public synchronized JsonArray seedArray(String name) {
        JsonElement e = seed(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** URL of a stored file: BASE + "files/" + key. */
    public String fileUrl(String key) {
        return baseUrl + "files/" + key;
    }

    // ---- generic tables and ids ----

    /** A named table for later handlers (created empty on first use, insertion-ordered). */
    public synchronized Map<Object, Object> table(String name) {
        Map<Object, Object> t = tables.get(name);
        if (t == null) {
            t = new LinkedHashMap<>();
            tables.put(name, t);
        }
        return t;
    }

    /** Next id of the sequence name, starting at first. */
    public synchronized long nextId(String name, long first) {
        Long last = sequences.get(name);
        long next = last == null ? first : last + 1;
        sequences.put(name, next);
        return next;
    }

    // ---- users and sessions ----

    public synchronized User createUser(String phone, String password) {
        User u = new User();
        u.id = nextId("user", 10001);
        u.account = "user" + u.id;
        u.sign = UUID.randomUUID().toString().replace("-", "");
        u.phone = phone;
        u.areaCode = areaCodeOf(phone);
        u.password = password;
        u.inviteCode = Long.toString(u.id * 7 + 100000, 36).toUpperCase();
        u.createTime = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    public synchronized User userById(long id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (code != null && code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    public synchronized String openSession(User u) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, u.id);
        return id;
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** The user of a session, or null if the session is unknown. */
    public synchronized User userBySession(String sessionId) {
        Long id = sessionId == null ? null : sessions.get(sessionId);
        return id == null ? null : users.get(id);
    }

    /** The area code the phone starts with (longest of the seed's areaCodes), or "". */
    public synchronized String areaCodeOf(String phone) {
        String best = "";
        for (JsonElement e : seedArray("areaCodes")) {
            String code = e.getAsString();
            if (phone != null && phone.startsWith(code) && phone.length() > code.length()
                    && code.length() > best.length()) {
                best = code;
            }
        }
        return best;
    }

    // ---- follows ----

    /**
     * from follows to: both users' lists change, and a new follow writes to a system message
     * (新增粉丝).
     */
    public synchronized void follow(long from, long to) {
        boolean added = set(following, from).add(to);
        set(followers, to).add(from);
        User u = users.get(from);
        if (added && u != null) {
            postSystemMessage(to, "新增粉丝", (u.nickName.isEmpty() ? "ID:" + u.id : u.nickName) + " 关注了你");
        }
    }

    public synchronized void unfollow(long from, long to) {
        set(following, from).remove(to);
        set(followers, to).remove(from);
    }

    public synchronized boolean isFollowing(long from, long to) {
        return set(following, from).contains(to);
    }

    public synchronized List<Long> followingOf(long id) {
        return new ArrayList<>(set(following, id));
    }

    public synchronized List<Long> followersOf(long id) {
        return new ArrayList<>(set(followers, id));
    }

    private static Set<Long> set(Map<Long, Set<Long>> map, long id) {
        Set<Long> s = map.get(id);
        if (s == null) {
            s = new LinkedHashSet<>();
            map.put(id, s);
        }
        return s;
    }

    // ---- blacklist (followfans/blackUser, getBlackList; live/getRelation, the home page) ----

    /** from blocks to (拉黑): also ends both follows. */
    public synchronized void block(long from, long to) {
        set(blacklist, from).add(to);
        unfollow(from, to);
        unfollow(to, from);
    }

    public synchronized void unblock(long from, long to) {
        set(blacklist, from).remove(to);
    }

    public synchronized boolean isBlocked(long from, long to) {
        return set(blacklist, from).contains(to);
    }

    /** Ids from has blocked, latest last. */
    public synchronized List<Long> blockedBy(long from) {
        return new ArrayList<>(set(blacklist, from));
    }

    // ---- SMS codes ----

    /** "Sends" a new 6-digit code to phone: it goes into smsOutbox. Returns the code. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, new Captcha(code, System.currentTimeMillis() + CAPTCHA_MILLIS));
        verifiedPhones.remove(phone);
        smsOutbox.put(phone, code);
        StubServer.log("SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to phone (null if none). */
    public String lastSms(String phone) {
        return smsOutbox.get(phone);
    }

    /**
     * Checks code against the last code sent to phone and, if right, marks the phone as
     * verified (see isPhoneVerified). A wrong code answers 5000107; after 3 wrong tries the
     * code is void.
     */
    public synchronized void checkCaptcha(String phone, String code) {
        Captcha c = captchas.get(phone);
        if (c == null || c.expires < System.currentTimeMillis()) {
            captchas.remove(phone);
            throw new StubError(Codes.CAPTCHA_EXPIRED, "验证码已失效，请重新获取");
        }
        if (!c.code.equals(code)) {
            c.wrongTries++;
            if (c.wrongTries >= CAPTCHA_TRIES) {
                captchas.remove(phone);
                throw new StubError(Codes.WRONG_CAPTCHA, "验证码错误次数过多，请重新获取");
            }
            throw new StubError(Codes.WRONG_CAPTCHA, "验证码错误");
        }
        verifiedPhones.add(phone);
    }

    /** True after a right checkCaptcha for phone, until consumeCaptcha or a new code. */
    public synchronized boolean isPhoneVerified(String phone) {
        return verifiedPhones.contains(phone);
    }

    /** Used up: the code and the verification of phone are gone. */
    public synchronized void consumeCaptcha(String phone) {
        captchas.remove(phone);
        verifiedPhones.remove(phone);
    }

    /** Read-only view of the users, for tests. */
    public synchronized List<User> userList() {
        return Collections.unmodifiableList(new ArrayList<>(users.values()));
    }

    // ---- messages, money log, gifts and levels (shared by all handlers) ----

    /**
     * A system message (系统消息, mes/getSysMes) to user to, written when something happens to
     * that user (a follow, a withdrawal...).
     */
    public synchronized NewsMessage postSystemMessage(long to, String title, String content) {
        NewsMessage m = new NewsMessage();
        m.kind = NewsMessage.SYSTEM;
        m.toUserId = to;
        m.title = title;
        m.content = content;
        return addMessage(m);
    }

    /**
     * A "my messages" entry (我的消息, mes/getMyMes) to user to: from acted on to's dynamic
     * dynamicId (0 if none) in the way type (NewsMessage.TYPE_COMMENT, TYPE_LIKE, TYPE_FORWARD,
     * TYPE_FOLLOW); content is the comment text or a short description. Nothing is written when
     * a user acts on their own dynamic. The user's devices also get a notification (type "circle":
     * the app opens the posts feed).
     */
    public synchronized NewsMessage postMyMessage(long to, long from, int type, long dynamicId, String content) {
        if (to == from) {
            return null;
        }
        NewsMessage m = new NewsMessage();
        m.kind = NewsMessage.MINE;
        m.toUserId = to;
        m.fromUserId = from;
        m.type = type;
        m.aimId = dynamicId;
        m.aimUserId = from;
        m.content = content;
        User u = users.get(from);
        PushHandler.notifyAlias(this, "userId_" + to, "动态消息", (u == null ? "" : u.nickName) + "：" + content,
                Json.GSON.toJson(Json.map("type", "circle")));
        return addMessage(m);
    }

    private NewsMessage addMessage(NewsMessage m) {
        m.id = nextId("newsMessage", 1);
        m.createTime = System.currentTimeMillis();
        table("newsMessages").put(m.id, m);
        return m;
    }

    /**
     * Notes a change of User.gold (kind MoneyLog.GOLD) or User.balance (MoneyLog.BALANCE) in the
     * user's money log (收益流水, userOrder/getGoldLog); amount is signed (+ in, - out). The
     * caller changes the field itself.
     */
    public synchronized MoneyLog logMoney(long userId, int kind, BigDecimal amount, String text) {
        MoneyLog l = new MoneyLog();
        l.id = nextId("moneyLog", 1);
        l.userId = userId;
        l.kind = kind;
        l.amount = amount;
        l.text = text;
        l.createTime = System.currentTimeMillis();
        table("moneyLogs").put(l.id, l);
        return l;
    }

    /** Notes number gifts giftName that user to received from user from (礼物流水). */
    public synchronized GiftLog logGiftReceived(long to, long from, String giftName, int number) {
        GiftLog g = new GiftLog();
        g.id = nextId("giftLog", 1);
        g.userId = to;
        g.fromUserId = from;
        g.giftName = giftName;
        g.number = number;
        g.createTime = System.currentTimeMillis();
        table("giftLogs").put(g.id, g);
        return g;
    }

    /**
     * The level of an experience value: the seed's "levels" lists the experience each level
     * starts at (index 0 = level 1).
     */
    public synchronized int levelOf(long experience) {
        JsonArray levels = seedArray("levels");
        int level = 1;
        for (int i = 0; i < levels.size(); i++) {
            if (experience >= levels.get(i).getAsLong()) {
                level = i + 1;
            }
        }
        return level;
    }

    /** Adds what the user spent or earned to User.experience and updates User.level. */
    public synchronized void addExperience(User u, long amount) {
        u.experience += amount;
        u.level = levelOf(u.experience);
    }
}
