/*
 * Stand-in for AMap's location SDK class com.amap.api.location.AMapLocationClient (the real jars
 * talk only to AMap's own servers). Written from the app's calls, not from the library. The fix
 * comes from Android's LocationManager; its address from the backend replacement's place data:
 * POST {app.http.base}place/regeo (stubs/stubserver PlaceHandler), the same base URL
 * com.library.http.Http uses.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each startLocation gives the listener one AMapLocation on the main thread: the device's last
 * known fix (when the cache is allowed) or else one fresh fix from the network or GPS provider,
 * with its address when needAddress is set (an address lookup that fails leaves the address
 * empty). Errors come as an AMapLocation with error code 12 (no location permission) or 13 (no
 * location provider on, or no fix within 30 s). stopLocation cancels a location in progress.
 */
public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_LOCATION_FAILED = 13;
    private static final long FIX_TIMEOUT_MILLIS = 30 * 1000L;

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    /** Counts the starts; a result of an earlier start (or of a stopped one) is dropped. */
    private int run;
    private LocationListener pendingFix;
    private Runnable pendingTimeout;
    private Call pendingAddress;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        final int thisRun = ++run;
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            fail(thisRun, ERROR_NO_PERMISSION, "缺少定位权限");
            return;
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            fail(thisRun, ERROR_LOCATION_FAILED, "定位服务不可用");
            return;
        }
        try {
            if (option.isLocationCacheEnable()) {
                Location last = lastKnown(manager);
                if (last != null) {
                    located(thisRun, last);
                    return;
                }
            }
            String provider = provider(manager);
            if (provider == null) {
                fail(thisRun, ERROR_LOCATION_FAILED, "定位失败，请打开定位服务（GPS或网络定位）");
                return;
            }
            pendingFix = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    clearPendingFix(manager);
                    located(thisRun, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            pendingTimeout = new Runnable() {
                @Override
                public void run() {
                    clearPendingFix(manager);
                    fail(thisRun, ERROR_LOCATION_FAILED, "定位超时，请到开阔处重试");
                }
            };
            manager.requestSingleUpdate(provider, pendingFix, Looper.getMainLooper());
            main.postDelayed(pendingTimeout, FIX_TIMEOUT_MILLIS);
        } catch (SecurityException e) {
            clearPendingFix(manager);
            fail(thisRun, ERROR_NO_PERMISSION, "缺少定位权限");
        }
    }

    public void stopLocation() {
        run++;
        if (pendingFix != null || pendingTimeout != null) {
            clearPendingFix((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        }
        if (pendingAddress != null) {
            pendingAddress.cancel();
            pendingAddress = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean granted(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The newest last known fix of any provider, or null. */
    private static Location lastKnown(LocationManager manager) {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                best = fix;
            }
        }
        return best;
    }

    /** An enabled provider, GPS or network in the order gpsFirst asks; null when both are off. */
    private String provider(LocationManager manager) {
        String first = option.isGpsFirst() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        String second = option.isGpsFirst() ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (enabled(manager, first)) {
            return first;
        }
        return enabled(manager, second) ? second : null;
    }

    private static boolean enabled(LocationManager manager, String provider) {
        try {
            return manager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            // The device has no such provider.
            return false;
        }
    }

    private void clearPendingFix(LocationManager manager) {
        if (pendingFix != null && manager != null) {
            try {
                manager.removeUpdates(pendingFix);
            } catch (SecurityException e) {
                // Nothing was registered.
            }
        }
        pendingFix = null;
        if (pendingTimeout != null) {
            main.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
    }

    private void located(final int thisRun, Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        if (!option.isNeedAddress()) {
            deliver(thisRun, location);
            return;
        }
        String base = System.getProperty("app.http.base", "http://appi.example/");
        if (!base.endsWith("/")) {
            base += "/";
        }
        FormBody form = new FormBody.Builder()
                .add("latitude", String.valueOf(fix.getLatitude()))
                .add("longitude", String.valueOf(fix.getLongitude()))
                .build();
        pendingAddress = HTTP.newCall(new Request.Builder().url(base + "place/regeo").post(form).build());
        pendingAddress.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The fix stands without an address.
                deliver(thisRun, location);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    JsonElement data = json.get("data");
                    if (json.get("code").getAsInt() == 0 && data != null && data.isJsonObject()) {
                        JsonObject area = data.getAsJsonObject();
                        location.setAddress(field(area, "provinceName"), field(area, "cityName"), field(area, "adName"),
                                field(area, "cityCode"), field(area, "address"), field(area, "aoiName"));
                    }
                } catch (RuntimeException e) {
                    // Not the answer expected: the fix stands without an address.
                } finally {
                    response.close();
                }
                deliver(thisRun, location);
            }
        });
    }

    private void fail(int thisRun, int errorCode, String errorInfo) {
        deliver(thisRun, new AMapLocation("lbs", errorCode, errorInfo));
    }

    /** Hands the result to the listener on the main thread, unless the client was stopped or restarted since. */
    private void deliver(final int thisRun, final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (thisRun != run) {
                    return;
                }
                // One result per start: a later one of this start (none is expected) is dropped.
                run++;
                pendingAddress = null;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
