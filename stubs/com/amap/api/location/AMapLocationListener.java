/*
 * Stand-in for AMap's location SDK interface com.amap.api.location.AMapLocationListener (the real
 * jars talk only to AMap's own servers). Written from the app's calls, not from the library.
 */
package com.amap.api.location;

/**
 * Receives the result of AMapLocationClient.startLocation on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
