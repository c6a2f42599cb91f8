/*
 * Stand-in for AMap's search SDK class com.amap.api.services.poisearch.PoiResult (the real jars
 * talk only to AMap's own servers). Written from the app's calls, not from the library.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * One page of a POI search.
 */
public class PoiResult {
    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    /** The places of the page asked for (empty past the last page). */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
