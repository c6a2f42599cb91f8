/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Codes;
import stubserver.Handler;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;
import stubserver.StubError;
import stubserver.User;
import stubserver.model.LiveRoom;

/**
 * cn.melbelia.kozhibo.api.HomeApi (live backend; the app also calls it through Http, so every path
 * is registered with router.both and answers under "data" or "object" by the base it came in on):
 * the live lists of the Home tab (hot with the seed's banners, by category, following, nearby),
 * user search, the rankings summed from what users gave and received in live rooms (LiveHandler),
 * contribution lists, and the video share link and watch count.
 * <p>
 * Where users are: the last position each one reported (setLastAccessTime, the nearby list's own
 * lng/lat, going live), in the table "userPositions" (user id -> double[]{lat, lng, time}).
 */
public class HomeHandler extends Handler {

    public HomeHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.both("appuser/setLastAccessTime.json", this::setLastAccessTime);
        router.both("live/getLiveType.json", this::getLiveType);
        router.both("live/getHitLiveRoomList.json", this::getHitLiveRoomList);
        router.both("live/getFollowLiveRoomList.json", this::getFollowLiveRoomList);
        router.both("live/getNearbyLiveRoomList.json", this::getNearbyLiveRoomList);
        router.both("live/searchUser.json", this::searchUser);
        router.both("live/rankingList.json", this::rankingList);
        router.both("live/contributeList.json", this::contributeList);
        router.both("api/media/mediatotal.json", this::mediatotal);
        router.both("api/auths/getShareUrl.json", this::getShareUrl);
    }

    /** latitude, longitude: where the user is now. */
    private Reply setLastAccessTime(Request req) {
        User u = req.user();
        double lat = req.dbl("latitude", 0);
        double lng = req.dbl("longitude", 0);
        if (lat != 0 || lng != 0) {
            notePosition(state, u.id, lat, lng);
        }
        u.extra.put("lastAccessTime", System.currentTimeMillis());
        return Reply.ok(Json.map());
    }

    /** List<LiveTypeDto>: the seed's live categories. */
    private Reply getLiveType(Request req) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("liveTypes")) {
            list.add(Json.map("name", e.getAsJsonObject().get("name").getAsString()));
        }
        return Reply.ok(list);
    }

    /**
     * liveType ("" = all), pageNumber, pageSize -> HitLiveDto: the rooms on air (of that category),
     * most popular first, and the seed's banners.
     */
    private Reply getHitLiveRoomList(Request req) {
        final User viewer = req.userOrNull();
        String liveType = req.str("liveType", "").trim();
        List<LiveRoom> rooms = new ArrayList<>();
        for (LiveRoom r : LiveHandler.rooms(state)) {
            if (r.isLive() && (liveType.isEmpty() || hasType(r, liveType))) {
                rooms.add(r);
            }
        }
        sortByPopularity(rooms);
        List<Object> beans = new ArrayList<>();
        for (LiveRoom r : rooms) {
            beans.add(LiveHandler.roomBean(state, r, viewer));
        }
        List<Object> banners = new ArrayList<>();
        for (JsonElement e : state.seedArray("liveBanners")) {
            JsonObject b = e.getAsJsonObject();
            banners.add(Json.map("title", b.get("title").getAsString(),
                    "image", state.fileUrl(b.get("image").getAsString()),
                    "content", b.get("content").getAsString()));
        }
        return Reply.ok(Json.map(
                "appBannerList", banners,
                "appliveRooms", LiveHandler.page(beans, req.integer("pageNumber", 1), req.integer("pageSize", 20))));
    }

    private static boolean hasType(LiveRoom r, String type) {
        for (String t : r.liveType.split(",")) {
            if (t.trim().equals(type)) {
                return true;
            }
        }
        return false;
    }

    private void sortByPopularity(List<LiveRoom> rooms) {
        final Map<Long, Integer> people = new HashMap<>();
        for (LiveRoom r : rooms) {
            people.put(r.id, LiveHandler.viewerCount(state, r));
        }
        Collections.sort(rooms, new Comparator<LiveRoom>() {
            @Override
            public int compare(LiveRoom a, LiveRoom b) {
                int c = Integer.compare(people.get(b.id), people.get(a.id));
                return c != 0 ? c : Long.compare(b.startTime, a.startTime);
            }
        });
    }

    /**
     * pageNumber, pageSize -> HitLiveDto.AppliveRoomsBean: the rooms of the anchors the user
     * follows, those on air first, then by their last show.
     */
    private Reply getFollowLiveRoomList(Request req) {
        User u = req.user();
        List<LiveRoom> rooms = new ArrayList<>();
        for (Long id : state.followingOf(u.id)) {
            LiveRoom r = LiveHandler.roomOfUser(state, id);
            if (r != null) {
                rooms.add(r);
            }
        }
        Collections.sort(rooms, new Comparator<LiveRoom>() {
            @Override
            public int compare(LiveRoom a, LiveRoom b) {
                int c = Integer.compare(b.status, a.status);
                return c != 0 ? c : Long.compare(b.startTime, a.startTime);
            }
        });
        List<Object> beans = new ArrayList<>();
        for (LiveRoom r : rooms) {
            beans.add(LiveHandler.roomBean(state, r, u));
        }
        return Reply.ok(LiveHandler.page(beans, req.integer("pageNumber", 1), req.integer("pageSize", 10)));
    }

    /**
     * lng, lat, sex (0/absent = all, else the users' sexType), pageNumber, pageSize ->
     * NearByLiveDto: the other users whose position is known, nearest first; those on air carry
     * their room.
     */
    private Reply getNearbyLiveRoomList(Request req) {
        final User me = req.userOrNull();
        final double lat = req.dbl("lat", 0);
        final double lng = req.dbl("lng", 0);
        if (me != null && (lat != 0 || lng != 0)) {
            notePosition(state, me.id, lat, lng);
        }
        int sex = req.integer("sex", 0);
        List<User> users = new ArrayList<>();
        for (User u : state.userList()) {
            if ((me == null || u.id != me.id) && position(state, u.id) != null
                    && (sex == 0 || u.sexType == sex) && u.status != User.STATUS_BANNED) {
                users.add(u);
            }
        }
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return Double.compare(distanceKm(state, a.id, lat, lng), distanceKm(state, b.id, lat, lng));
            }
        });
        List<Object> list = new ArrayList<>();
        for (User u : users) {
            LiveRoom r = LiveHandler.roomOfUser(state, u.id);
            boolean live = r != null && r.isLive();
            list.add(Json.map(
                    "account", u.account,
                    "guestId", 0,
                    "id", r == null ? 0 : r.id,
                    "image", r == null ? "" : r.image,
                    "isFollow", me != null && state.isFollowing(me.id, u.id) ? 1 : 2,
                    "roomNumber", r == null ? 0 : r.roomNumber,
                    "userAvatar", u.avatar,
                    "userId", u.id,
                    "userName", u.nickName,
                    "windowsStatus", r == null ? 0 : r.windowsStatus,
                    "isOnLine", state.sessions.containsValue(u.id) ? 1 : 0,
                    "status", live ? LiveRoom.LIVE : LiveRoom.ENDED,
                    "type", r == null ? LiveRoom.PUBLIC : r.type,
                    "distance", distanceText(distanceKm(state, u.id, lat, lng))));
        }
        return Reply.ok(LiveHandler.page(list, req.integer("pageNumber", 1), req.integer("pageSize", 20)));
    }

    /** content, pageNumber, pageSize -> SearchUserDto: users whose nickname holds it, or whose id it is. */
    private Reply searchUser(Request req) {
        User me = req.userOrNull();
        String content = req.str("content", "").trim();
        if (content.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "搜索内容不能为空");
        }
        List<Object> list = new ArrayList<>();
        for (User u : state.userList()) {
            if (u.nickName.contains(content) || String.valueOf(u.id).equals(content)) {
                list.add(Json.map(
                        "avatar", u.avatar,
                        "isFollow", me != null && state.isFollowing(me.id, u.id) ? 1 : 2,
                        "level", u.level,
                        "nickName", u.nickName,
                        "sex", u.sex,
                        "signature", u.signature,
                        "uid", String.valueOf(u.id)));
            }
        }
        return Reply.ok(LiveHandler.page(list, req.integer("pageNumber", 1), req.integer("pageSize", 10)));
    }

    /**
     * type (1 贡献 given, 2 人气 popularity, 3 收入 received), dateType (1 today, 2 this week,
     * 3 all time) -> RankingDto, the first 50.
     */
    private Reply rankingList(Request req) {
        int type = req.integer("type", LiveHandler.RANK_GIVEN);
        int dateType = req.integer("dateType", 1);
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long since;
        if (dateType == 1) {
            since = c.getTimeInMillis();
        } else if (dateType == 2) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            if (c.getTimeInMillis() > System.currentTimeMillis()) {
                c.add(Calendar.DAY_OF_MONTH, -7);
            }
            since = c.getTimeInMillis();
        } else {
            since = 0;
        }
        return Reply.ok(LiveHandler.page(LiveHandler.ranking(state, type, 0, 0, since), 1, 50));
    }

    /** userId -> RankingDto: who gave the user the most gold, all time. */
    private Reply contributeList(Request req) {
        long userId = req.lng("userId", 0);
        if (state.userById(userId) == null) {
            throw new StubError(Codes.NOT_FOUND, "用户不存在");
        }
        return Reply.ok(LiveHandler.ranking(state, LiveHandler.RANK_GIVEN, userId, 0, 0));
    }

    /**
     * A full watch cycle of videos (the detail screen's reward ring): counted per user in the
     * table "mediaWatchCycles" (user id -> count). Guests are not counted.
     */
    private Reply mediatotal(Request req) {
        User u = req.userOrNull();
        if (u != null) {
            Map<Object, Object> t = state.table("mediaWatchCycles");
            Long n = (Long) t.get(u.id);
            t.put(u.id, n == null ? 1L : n + 1);
        }
        return Reply.ok(Json.map());
    }

    /** mid -> String: the share page of a video/picture post. */
    private Reply getShareUrl(Request req) {
        return Reply.ok(state.baseUrl + "share/media/" + req.lng("mid", 0));
    }

    // ---- positions ----

    public static void notePosition(State state, long userId, double lat, double lng) {
        state.table("userPositions").put(userId, new double[]{lat, lng, System.currentTimeMillis()});
    }

    /** {lat, lng, time} of the user's last known position, or null. */
    public static double[] position(State state, long userId) {
        return (double[]) state.table("userPositions").get(userId);
    }

    /** Km from (lat, lng) to the user's position; MAX_VALUE if either is unknown. */
    public static double distanceKm(State state, long userId, double lat, double lng) {
        double[] p = position(state, userId);
        if (p == null || (lat == 0 && lng == 0)) {
            return Double.MAX_VALUE;
        }
        return distanceKm(lat, lng, p[0], p[1]);
    }

    /** Great-circle distance in km. */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** "350m", "1.2km"; "" when unknown. */
    private static String distanceText(double km) {
        if (km == Double.MAX_VALUE) {
            return "";
        }
        if (km < 1) {
            return Math.round(km * 1000) + "m";
        }
        return String.format(Locale.US, "%.1fkm", km);
    }
}
