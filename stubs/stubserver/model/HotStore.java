/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State;

/**
 * The short-video area (tiaotiaoApi.HotApi and the publishing of api/media/pay.json): the posts
 * users published with their likes and comments, the gifts sent to their authors, the red packets
 * put on them and the reports about them. One per State (see of).
 * <p>
 * Made with the State (HotHandler's constructor) so that the operator's music and effect packages
 * of the seed ("music", "filters", "stickers", "videoEffects") are on the file host from the
 * start: a key ending in .mp3 is served as a few seconds of silence (a WAV body), .videofx,
 * .animatedsticker and .lic keys as a small placeholder package (the Meishe stand-in only needs
 * the file to exist). Covers are PNGs of the seed's "files".
 * <p>
 * Every method locks the State, as the routes do, so tests may call them from their own thread.
 */
public class HotStore {
    private static final String KEY = HotStore.class.getName();
    private static final int SILENCE_SECONDS = 3;

    private final State state;
    private final Map<Long, HotMedia> media = new LinkedHashMap<>();
    private final List<HotReward> rewards = new ArrayList<>();
    private final Map<Long, HotRedPacket> redPackets = new LinkedHashMap<>();
    private final List<HotReport> reports = new ArrayList<>();

    /** The store of state (made on first call). */
    public static HotStore of(State state) {
        synchronized (state) {
            Map<Object, Object> stores = state.table("stores");
            HotStore s = (HotStore) stores.get(KEY);
            if (s == null) {
                s = new HotStore(state);
                stores.put(KEY, s);
            }
            return s;
        }
    }

    private HotStore(State state) {
        this.state = state;
        for (String list : new String[]{"music", "filters", "stickers", "videoEffects"}) {
            for (JsonElement e : state.seedArray(list)) {
                JsonObject o = e.getAsJsonObject();
                for (String field : new String[]{"songUrl", "fodderFile", "accreditFile"}) {
                    if (o.has(field)) {
                        storePackage(o.get(field).getAsString());
                    }
                }
            }
        }
    }

    private void storePackage(String key) {
        if (key.isEmpty() || state.files.get(key) != null) {
            return;
        }
        if (key.endsWith(".mp3")) {
            state.files.put(key, silence(SILENCE_SECONDS), "audio/wav");
        } else {
            byte[] text = ("placeholder package " + key + "\n").getBytes(StandardCharsets.UTF_8);
            state.files.put(key, text, "application/octet-stream");
        }
    }

    /** seconds of silence as a WAV file (8 kHz, 8-bit, mono). */
    private static byte[] silence(int seconds) {
        int rate = 8000;
        int data = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + data);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + data);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, data);
        for (int i = 0; i < data; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    // ---- posts ----

    /** Adds a post the caller filled in: gives it its id and time. */
    public HotMedia publish(HotMedia m) {
        synchronized (state) {
            m.id = state.nextId("hotMedia", 1);
            m.createTime = System.currentTimeMillis();
            media.put(m.id, m);
            return m;
        }
    }

    /** The post mid unless deleted, or null. */
    public HotMedia find(long mid) {
        synchronized (state) {
            HotMedia m = media.get(mid);
            return m == null || m.deleted ? null : m;
        }
    }

    /** All posts not deleted, newest first. */
    public List<HotMedia> all() {
        synchronized (state) {
            List<HotMedia> list = new ArrayList<>();
            for (HotMedia m : media.values()) {
                if (!m.deleted) {
                    list.add(m);
                }
            }
            Collections.reverse(list);
            return list;
        }
    }

    /** A user's posts not deleted, newest first. */
    public List<HotMedia> byUser(long userId) {
        synchronized (state) {
            List<HotMedia> list = new ArrayList<>();
            for (HotMedia m : all()) {
                if (m.userId == userId) {
                    list.add(m);
                }
            }
            return list;
        }
    }

    /** Deletes a post (its author's choice); it leaves every list. */
    public void delete(long mid) {
        synchronized (state) {
            HotMedia m = media.get(mid);
            if (m != null) {
                m.deleted = true;
            }
        }
    }

    // ---- comments ----

    public HotComment addComment(HotMedia m, long userId, long parentId, String commentName, String content) {
        synchronized (state) {
            HotComment c = new HotComment();
            c.id = state.nextId("hotComment", 1);
            c.mediaId = m.id;
            c.userId = userId;
            c.parentId = parentId;
            c.commentName = commentName == null ? "" : commentName;
            c.content = content;
            c.createTime = System.currentTimeMillis();
            m.comments.add(c);
            return c;
        }
    }

    /** The comment id of post m, or null. */
    public HotComment comment(HotMedia m, long id) {
        synchronized (state) {
            for (HotComment c : m.comments) {
                if (c.id == id) {
                    return c;
                }
            }
            return null;
        }
    }

    // ---- gifts ----

    public HotReward addReward(HotReward r) {
        synchronized (state) {
            r.id = state.nextId("hotReward", 1);
            r.createTime = System.currentTimeMillis();
            rewards.add(r);
            return r;
        }
    }

    /** The gifts sent on post mid, oldest first. */
    public List<HotReward> rewardsOf(long mid) {
        synchronized (state) {
            List<HotReward> list = new ArrayList<>();
            for (HotReward r : rewards) {
                if (r.mediaId == mid) {
                    list.add(r);
                }
            }
            return list;
        }
    }

    // ---- red packets ----

    /** Adds a red packet the caller filled in (shares set, the sender already paid). */
    public HotRedPacket addRedPacket(HotRedPacket p) {
        synchronized (state) {
            p.id = state.nextId("hotRedPacket", 1);
            p.createTime = System.currentTimeMillis();
            redPackets.put(p.id, p);
            return p;
        }
    }

    public HotRedPacket redPacket(long id) {
        synchronized (state) {
            return redPackets.get(id);
        }
    }

    /** The red packets of kind on post mid, oldest first. */
    public List<HotRedPacket> redPacketsOf(long mid, int kind) {
        synchronized (state) {
            List<HotRedPacket> list = new ArrayList<>();
            for (HotRedPacket p : redPackets.values()) {
                if (p.mediaId == mid && p.kind == kind) {
                    list.add(p);
                }
            }
            return list;
        }
    }

    // ---- reports ----

    public HotReport report(long userId, long mediaId, long reportedUserId, String reason) {
        synchronized (state) {
            HotReport r = new HotReport();
            r.id = state.nextId("hotReport", 1);
            r.userId = userId;
            r.mediaId = mediaId;
            r.reportedUserId = reportedUserId;
            r.reason = reason == null ? "" : reason;
            r.createTime = System.currentTimeMillis();
            reports.add(r);
            return r;
        }
    }

    /** Every report, oldest first (for the operator and tests). */
    public List<HotReport> reports() {
        synchronized (state) {
            return new ArrayList<>(reports);
        }
    }
}
