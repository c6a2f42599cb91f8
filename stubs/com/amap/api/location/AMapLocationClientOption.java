/*
 * Stand-in for AMap's location SDK class com.amap.api.location.AMapLocationClientOption (the real
 * jars talk only to AMap's own servers). Written from the app's calls, not from the library.
 */
package com.amap.api.location;

/**
 * How AMapLocationClient locates. Every startLocation gives one result here, so the mode and the
 * interval change nothing; gpsFirst picks the provider asked first, locationCacheEnable allows the
 * device's last known fix, needAddress asks for the address of the fix.
 */
public class AMapLocationClientOption {
    private boolean needAddress = true;
    private boolean gpsFirst;
    private boolean locationCacheEnable = true;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /** No effect: the fix comes from whichever of GPS and network answers (see gpsFirst). */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    /** No effect: each startLocation gives one result. */
    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isGpsFirst() {
        return gpsFirst;
    }

    boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }
}
