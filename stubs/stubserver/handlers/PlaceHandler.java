/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Handler;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;

/**
 * Place data for the AMap stand-in (stubs/com/amap): POI search and reverse geocoding over the
 * seed's "places" (each: poiId, title, snippet, typeDes, latitude, longitude, provinceName,
 * cityName, cityCode, adName, adCode). Root paths, envelope key "data":
 * <ul>
 * <li>place/search: keywords (in title or snippet), types (in typeDes), city (name, city code or
 * ad code), latitude + longitude [+ radius in metres, 0 = no limit], page (from 0), pageSize
 * (default 20). Answers the page of matching places; with a point each has "distance" (metres)
 * and the list is nearest first.</li>
 * <li>place/regeo: latitude, longitude. Answers the area of the nearest place within 50 km
 * (provinceName, cityName, cityCode, adName, adCode, address, aoiName; aoiName is the place's
 * title when the point is within 1 km of it), or {} when no place is that near.</li>
 * </ul>
 */
public class PlaceHandler extends Handler {
    private static final int REGEO_MAX_METRES = 50000;
    private static final int AOI_MAX_METRES = 1000;
    private static final double EARTH_RADIUS_METRES = 6371000;

    public PlaceHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.root("place/search", this::search);
        router.root("place/regeo", this::regeo);
    }

    private Reply search(Request req) {
        String keywords = req.str("keywords", "").trim();
        String types = req.str("types", "").trim();
        String city = req.str("city", "").trim();
        boolean around = req.has("latitude") && req.has("longitude");
        double lat = req.dbl("latitude", 0);
        double lon = req.dbl("longitude", 0);
        int radius = req.integer("radius", 0);
        int page = Math.max(0, req.integer("page", 0));
        int pageSize = req.integer("pageSize", 20);
        if (pageSize <= 0) {
            pageSize = 20;
        }

        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : state.seedArray("places")) {
            JsonObject place = e.getAsJsonObject();
            if (!keywords.isEmpty() && !contains(place, "title", keywords) && !contains(place, "snippet", keywords)) {
                continue;
            }
            if (!types.isEmpty() && !contains(place, "typeDes", types)) {
                continue;
            }
            if (!city.isEmpty() && !inCity(place, city)) {
                continue;
            }
            if (around) {
                int d = distance(lat, lon, place);
                if (radius > 0 && d > radius) {
                    continue;
                }
                place.addProperty("distance", d);
            }
            hits.add(place);
        }
        if (around) {
            Collections.sort(hits, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Integer.compare(a.get("distance").getAsInt(), b.get("distance").getAsInt());
                }
            });
        }
        long from = (long) page * pageSize;
        if (from >= hits.size()) {
            return Reply.ok(new ArrayList<JsonObject>());
        }
        return Reply.ok(new ArrayList<>(hits.subList((int) from, (int) Math.min(hits.size(), from + pageSize))));
    }

    private Reply regeo(Request req) {
        double lat = req.dbl("latitude", 0);
        double lon = req.dbl("longitude", 0);
        JsonObject nearest = null;
        int best = Integer.MAX_VALUE;
        for (JsonElement e : state.seedArray("places")) {
            JsonObject place = e.getAsJsonObject();
            int d = distance(lat, lon, place);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        if (nearest == null || best > REGEO_MAX_METRES) {
            return Reply.ok(Json.map());
        }
        String province = str(nearest, "provinceName");
        String city = str(nearest, "cityName");
        String district = str(nearest, "adName");
        // Municipalities (北京市, 上海市...) are their own province: the name is not repeated.
        String address = province + (city.equals(province) ? "" : city) + district + str(nearest, "snippet");
        return Reply.ok(Json.map(
                "provinceName", province,
                "cityName", city,
                "cityCode", str(nearest, "cityCode"),
                "adName", district,
                "adCode", str(nearest, "adCode"),
                "address", address,
                "aoiName", best <= AOI_MAX_METRES ? str(nearest, "title") : ""));
    }

    private static boolean contains(JsonObject place, String key, String text) {
        return str(place, key).toLowerCase().contains(text.toLowerCase());
    }

    /** city as the app sends it: a city code ("0571"), an ad code, or a name ("杭州" or "杭州市"). */
    private static boolean inCity(JsonObject place, String city) {
        String name = str(place, "cityName");
        return city.equals(str(place, "cityCode")) || city.equals(str(place, "adCode"))
                || (!name.isEmpty() && (name.equals(city) || name.startsWith(city) || city.startsWith(name)));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Great-circle distance in whole metres. */
    private static int distance(double lat, double lon, JsonObject place) {
        double lat2 = place.get("latitude").getAsDouble();
        double lon2 = place.get("longitude").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat);
        double dLon = Math.toRadians(lon2 - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a))));
    }
}
