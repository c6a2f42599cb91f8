/*
 * Stand-in for AMap's search SDK class com.amap.api.services.core.PoiItem (the real jars talk only
 * to AMap's own servers). Written from the app's calls, not from the library. The items come from
 * the backend replacement's place data (see PoiSearch).
 */
package com.amap.api.services.core;

/**
 * One place of a POI search: its name (title), street address (snippet) and area.
 */
public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private String cityName;
    private String adName;
    private String adCode;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** The district, e.g. 西湖区. */
    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    /** The district's area code, e.g. 330106. */
    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    @Override
    public String toString() {
        return title + " (" + poiId + " @ " + latLonPoint.getLatitude() + "," + latLonPoint.getLongitude() + ")";
    }
}
