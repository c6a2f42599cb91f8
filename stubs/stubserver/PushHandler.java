/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for JPush's push service (the app's JPush stand-in, cn.jpush.android.api.JPushInterface,
 * talks to it). A device is known by the registration id the stand-in makes on JPushInterface.init;
 * it holds one alias and a set of tags, and an inbox of custom messages it has not fetched yet.
 * <ul>
 * <li>POST BASE + "jpush/alias" (registrationId, alias; "" clears it) answers {"alias","tags"}.</li>
 * <li>POST BASE + "jpush/tags" (registrationId, tags repeated; none clears them) answers {"alias","tags"}.</li>
 * <li>POST BASE + "jpush/poll" (registrationId) answers the inbox [{"msgId","message","extras"}, or
 * for a notification {"msgId","title","alert","extras"}] and empties it. The stand-in polls it and
 * delivers each message as JPush's MESSAGE_RECEIVED broadcast, and shows each notification.</li>
 * <li>POST BASE + "jpush/push" (alias or tag, message or title and alert, extras) queues a custom
 * message or a notification, as the operator's push console would; answers {"count": devices reached}.</li>
 * </ul>
 * Other handlers queue messages with {@link #pushToAlias} and {@link #pushToTag} (e.g. a red packet
 * in room 5 goes to tag "live_roomId_5"), and notifications with {@link #notifyAlias} (e.g. an anchor's
 * followers, alias "userId_&lt;id&gt;", hear that the show began). The devices live in the State's table
 * "jpush.devices".
 */
public class PushHandler extends Handler {

    private static final String DEVICES = "jpush.devices";

    /** One registered device. */
    public static final class Device {
        public final String registrationId;
        public String alias = "";
        public final Set<String> tags = new LinkedHashSet<>();
        final List<Map<String, Object>> inbox = new ArrayList<>();

        Device(String registrationId) {
            this.registrationId = registrationId;
        }
    }

    public PushHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.root("jpush/alias", this::alias);
        router.root("jpush/tags", this::tags);
        router.root("jpush/poll", this::poll);
        router.root("jpush/push", this::push);
    }

    private Reply alias(Request req) {
        Device d = device(state, req.need("registrationId"));
        d.alias = req.str("alias", "").trim();
        return Reply.ok(Json.map("alias", d.alias, "tags", new ArrayList<>(d.tags)));
    }

    private Reply tags(Request req) {
        Device d = device(state, req.need("registrationId"));
        d.tags.clear();
        for (String tag : req.all("tags")) {
            if (!tag.trim().isEmpty()) {
                d.tags.add(tag.trim());
            }
        }
        return Reply.ok(Json.map("alias", d.alias, "tags", new ArrayList<>(d.tags)));
    }

    private Reply poll(Request req) {
        Device d = device(state, req.need("registrationId"));
        List<Map<String, Object>> messages = new ArrayList<>(d.inbox);
        d.inbox.clear();
        return Reply.ok(messages);
    }

    private Reply push(Request req) {
        String extras = req.str("extras", "");
        int count;
        if (req.has("alert") && req.has("alias")) {
            count = notifyAlias(state, req.str("alias"), req.str("title", ""), req.str("alert"), extras);
        } else if (req.has("alias")) {
            count = pushToAlias(state, req.str("alias"), req.need("message"), extras);
        } else if (req.has("tag")) {
            count = pushToTag(state, req.str("tag"), req.need("message"), extras);
        } else {
            throw new StubError(Codes.BAD_PARAM, "缺少参数alias或tag");
        }
        return Reply.ok(Json.map("count", count));
    }

    // ---- for other handlers and tests ----

    /** Queues a custom message for every device with this alias; answers how many there are. */
    public static int pushToAlias(State state, String alias, String message, String extras) {
        synchronized (state) {
            int count = 0;
            for (Device d : devices(state)) {
                if (!alias.isEmpty() && alias.equals(d.alias)) {
                    queue(state, d, message, extras);
                    count++;
                }
            }
            return count;
        }
    }

    /** Queues a custom message for every device holding this tag; answers how many there are. */
    public static int pushToTag(State state, String tag, String message, String extras) {
        synchronized (state) {
            int count = 0;
            for (Device d : devices(state)) {
                if (d.tags.contains(tag)) {
                    queue(state, d, message, extras);
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Queues a notification (title, alert: its text; extras: JSON the app reads when it is opened) for
     * every device with this alias; answers how many there are.
     */
    public static int notifyAlias(State state, String alias, String title, String alert, String extras) {
        synchronized (state) {
            int count = 0;
            for (Device d : devices(state)) {
                if (!alias.isEmpty() && alias.equals(d.alias)) {
                    d.inbox.add(Json.map("msgId", String.valueOf(state.nextId("jpush.msgId", 1)), "title", title,
                            "alert", alert, "extras", extras == null ? "" : extras));
                    count++;
                }
            }
            return count;
        }
    }

    /** The tags the devices with this alias hold (empty if no device has it). */
    public static Set<String> tagsOfAlias(State state, String alias) {
        synchronized (state) {
            Set<String> tags = new LinkedHashSet<>();
            for (Device d : devices(state)) {
                if (alias.equals(d.alias)) {
                    tags.addAll(d.tags);
                }
            }
            return tags;
        }
    }

    private static void queue(State state, Device d, String message, String extras) {
        long msgId = state.nextId("jpush.msgId", 1);
        d.inbox.add(Json.map("msgId", String.valueOf(msgId), "message", message,
                "extras", extras == null ? "" : extras));
    }

    private static List<Device> devices(State state) {
        List<Device> list = new ArrayList<>();
        for (Object o : state.table(DEVICES).values()) {
            list.add((Device) o);
        }
        return list;
    }

    /** The device with this registration id, registered on first use. */
    private static Device device(State state, String registrationId) {
        Map<Object, Object> table = state.table(DEVICES);
        Device d = (Device) table.get(registrationId);
        if (d == null) {
            d = new Device(registrationId);
            table.put(registrationId, d);
        }
        return d;
    }
}
