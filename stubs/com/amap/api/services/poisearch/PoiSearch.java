/*
 * Stand-in for AMap's search SDK class com.amap.api.services.poisearch.PoiSearch (the real jars
 * talk only to AMap's own servers). Written from the app's calls, not from the library. The search
 * runs on the backend replacement's place data: POST {app.http.base}place/search (stubs/stubserver
 * PlaceHandler), the same base URL com.library.http.Http uses.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A POI search: keyword, category and city (Query), optionally within a radius of a point
 * (SearchBound). searchPOIAsyn asks on OkHttp's thread and answers the listener on the main
 * thread with code 1000 and the page, or with an error code and no result.
 */
public class PoiSearch {
    /** Result code of a search that worked. */
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_SOCKET_TIMEOUT = 1802;
    private static final int CODE_UNKNOWN_HOST = 1804;
    private static final int CODE_CONNECTION_FAILED = 1806;
    private static final int CODE_UNKNOWN_ERROR = 1900;

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        FormBody.Builder form = new FormBody.Builder()
                .add("keywords", text(query.query))
                .add("types", text(query.ctgr))
                .add("city", text(query.city))
                .add("page", String.valueOf(query.pageNum))
                .add("pageSize", String.valueOf(query.pageSize));
        if (bound != null) {
            form.add("latitude", String.valueOf(bound.center.getLatitude()))
                    .add("longitude", String.valueOf(bound.center.getLongitude()))
                    .add("radius", String.valueOf(bound.radiusInMeters));
        }
        String base = System.getProperty("app.http.base", "http://appi.example/");
        if (!base.endsWith("/")) {
            base += "/";
        }
        Request request = new Request.Builder().url(base + "place/search").post(form.build()).build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                int code = e instanceof SocketTimeoutException ? CODE_SOCKET_TIMEOUT
                        : e instanceof UnknownHostException ? CODE_UNKNOWN_HOST : CODE_CONNECTION_FAILED;
                deliver(null, code);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (json.get("code").getAsInt() != 0) {
                        deliver(null, CODE_UNKNOWN_ERROR);
                        return;
                    }
                    ArrayList<PoiItem> pois = new ArrayList<>();
                    for (JsonElement e : json.getAsJsonArray("data")) {
                        pois.add(toPoiItem(e.getAsJsonObject()));
                    }
                    deliver(new PoiResult(pois), CODE_SUCCESS);
                } catch (RuntimeException e) {
                    deliver(null, CODE_UNKNOWN_ERROR);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final PoiResult result, final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, code);
                }
            }
        });
    }

    private static PoiItem toPoiItem(JsonObject place) {
        PoiItem item = new PoiItem(field(place, "poiId"),
                new LatLonPoint(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()),
                field(place, "title"), field(place, "snippet"));
        item.setCityName(field(place, "cityName"));
        item.setAdName(field(place, "adName"));
        item.setAdCode(field(place, "adCode"));
        return item;
    }

    private static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * What to look for: keyword, category and city (each "" for any), and which page (from 0) of
     * what size.
     */
    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** Only places within radiusInMeters of center; results come nearest first. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        /** result is null when code is not 1000. */
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
