/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stubserver.Codes;
import stubserver.Handler;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;
import stubserver.StubError;
import stubserver.User;
import stubserver.model.MineFormat;
import stubserver.model.NewsMessage;

/**
 * cn.melbelia.kozhibo.api.NewsApi (live backend, router.live): the message counters, system
 * messages and "my messages" (written by State.postSystemMessage / postMyMessage, table
 * "newsMessages"), and the contacts (the users one follows). authuser/getUserByAccount is served
 * by LiveAuthHandler.
 */
public class NewsHandler extends Handler {
    /** Pinyin initials: the first GB2312 character of each letter (no I, U, V). */
    private static final String INITIAL_BOUNDS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public NewsHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.live("mes/getRecentlyMes.json", this::getRecentlyMes);
        router.live("mes/getSysMes.json", this::getSysMes);
        router.live("mes/getMyMes.json", this::getMyMes);
        router.live("mes/delMesbyIds.json", this::delMesbyIds);
        router.live("followfans/contactList.json", this::contactList);
    }

    /**
     * List of two dto.MessageCountDto: [0] system messages, [1] my messages; each with the
     * number of unread ones and the latest one's content and time.
     */
    private Reply getRecentlyMes(Request req) {
        User u = req.user();
        List<Object> answer = new ArrayList<>();
        for (int kind : new int[]{NewsMessage.SYSTEM, NewsMessage.MINE}) {
            List<NewsMessage> list = messages(u.id, kind);
            int unread = 0;
            for (NewsMessage m : list) {
                if (!m.read) {
                    unread++;
                }
            }
            NewsMessage latest = list.isEmpty() ? null : list.get(0);
            answer.add(Json.map(
                    "mesType", kind,
                    "unread", unread,
                    "contet", latest == null ? "" : text(latest),
                    "createTime", latest == null ? "" : MineFormat.time(latest.createTime)));
        }
        return Reply.ok(answer);
    }

    /** pageNumber, pageSize -> dto.SysOrMyMessagDto list of system messages, newest first. */
    private Reply getSysMes(Request req) {
        User u = req.user();
        List<Object> answer = new ArrayList<>();
        for (NewsMessage m : MineFormat.page(messages(u.id, NewsMessage.SYSTEM), req)) {
            m.read = true;
            answer.add(Json.map(
                    "id", m.id,
                    "title", m.title,
                    "content", m.content,
                    "createTime", MineFormat.time(m.createTime),
                    "aimId", m.aimId,
                    "aimUserId", m.aimUserId));
        }
        return Reply.ok(answer);
    }

    /**
     * pageNumber, pageSize -> dto.SysOrMyMessagDto list of activity on the user's dynamics,
     * newest first: who (avatar, nickName, aimUserId), how (type), which dynamic (aimId).
     */
    private Reply getMyMes(Request req) {
        User u = req.user();
        List<Object> answer = new ArrayList<>();
        for (NewsMessage m : MineFormat.page(messages(u.id, NewsMessage.MINE), req)) {
            m.read = true;
            User from = state.userById(m.fromUserId);
            String title = m.title.isEmpty() ? action(m.type) : m.title;
            answer.add(Json.map(
                    "id", m.id,
                    "type", m.type,
                    "title", title,
                    "content", m.content.equals(title) ? "" : m.content,
                    "createTime", MineFormat.time(m.createTime),
                    "aimId", m.aimId,
                    "aimUserId", m.aimUserId,
                    "avatar", from == null ? "" : from.avatar,
                    "nickName", from == null ? "" : from.nickName));
        }
        return Reply.ok(answer);
    }

    /** ids (comma-separated) of the user's own messages -> deleted. */
    private Reply delMesbyIds(Request req) {
        User u = req.user();
        Map<Object, Object> table = state.table("newsMessages");
        List<Long> ids = new ArrayList<>();
        for (String part : req.need("ids").split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            long id;
            try {
                id = Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                throw new StubError(Codes.BAD_PARAM, "参数格式错误: ids");
            }
            Object m = table.get(id);
            if (!(m instanceof NewsMessage) || ((NewsMessage) m).toUserId != u.id) {
                throw new StubError(Codes.NOT_FOUND, "消息不存在");
            }
            ids.add(id);
        }
        for (Long id : ids) {
            table.remove(id);
        }
        return Reply.ok(Json.map());
    }

    /**
     * The users one follows as a list of dto.ContactDto, one per initial (A-Z, then "#"), each
     * with its appFriends: avatar, firstName (the initial), nickName, uid, account.
     */
    private Reply contactList(Request req) {
        User u = req.user();
        Map<String, List<Map<String, Object>>> groups = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (a.equals(b)) {
                    return 0;
                }
                return "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b);
            }
        });
        List<User> friends = new ArrayList<>();
        for (Long id : state.followingOf(u.id)) {
            User f = state.userById(id);
            if (f != null) {
                friends.add(f);
            }
        }
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(friends, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return collator.compare(a.nickName, b.nickName);
            }
        });
        for (User f : friends) {
            String initial = initial(f.nickName);
            List<Map<String, Object>> group = groups.get(initial);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(initial, group);
            }
            group.add(Json.map(
                    "avatar", f.avatar,
                    "firstName", initial,
                    "nickName", f.nickName,
                    "uid", f.id,
                    "account", f.account));
        }
        List<Object> answer = new ArrayList<>();
        for (List<Map<String, Object>> group : groups.values()) {
            answer.add(Json.map("appFriends", group));
        }
        return Reply.ok(answer);
    }

    /** The user's messages of kind, newest first. */
    private List<NewsMessage> messages(long userId, int kind) {
        List<NewsMessage> list = new ArrayList<>();
        for (Object o : state.table("newsMessages").values()) {
            NewsMessage m = (NewsMessage) o;
            if (m.toUserId == userId && m.kind == kind) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** What the counters show of a message. */
    private String text(NewsMessage m) {
        if (m.kind == NewsMessage.SYSTEM) {
            return m.content;
        }
        User from = state.userById(m.fromUserId);
        String who = from == null ? "" : from.nickName;
        String title = m.title.isEmpty() ? action(m.type) : m.title;
        return who + title + (m.content.isEmpty() || m.content.equals(title) ? "" : "：" + m.content);
    }

    private static String action(int type) {
        switch (type) {
            case NewsMessage.TYPE_COMMENT:
                return "评论了你的动态";
            case NewsMessage.TYPE_LIKE:
                return "赞了你的动态";
            case NewsMessage.TYPE_FORWARD:
                return "转发了你的动态";
            case NewsMessage.TYPE_FOLLOW:
                return "关注了你";
            default:
                return "";
        }
    }

    /** The A-Z initial of a name (the pinyin initial of a Chinese first character), else "#". */
    static String initial(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        if (c < 128) {
            char up = Character.toUpperCase(c);
            return up >= 'A' && up <= 'Z' ? String.valueOf(up) : "#";
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        String s = String.valueOf(c);
        if (!Character.isIdeographic(c) || collator.compare(s, "啊") < 0) {
            return "#";
        }
        char initial = '#';
        for (int i = 0; i < INITIAL_BOUNDS.length(); i++) {
            if (collator.compare(s, String.valueOf(INITIAL_BOUNDS.charAt(i))) >= 0) {
                initial = INITIALS.charAt(i);
            }
        }
        return String.valueOf(initial);
    }
}
