/*
 * Stand-in for AMap's search SDK class com.amap.api.services.core.LatLonPoint (the real jars talk
 * only to AMap's own servers). Written from the app's calls, not from the library.
 */
package com.amap.api.services.core;

/**
 * A point: latitude and longitude in degrees.
 */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
