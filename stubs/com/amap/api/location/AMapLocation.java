/*
 * Stand-in for AMap's location SDK class com.amap.api.location.AMapLocation (the real jars talk
 * only to AMap's own servers). Written from the app's calls, not from the library.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A location result: the fix (latitude, longitude... of android.location.Location) and its
 * address, or an error (getErrorCode() != 0, with getErrorInfo() saying why). The address fields
 * are "" when the place is not known.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String cityCode = "";
    private String address = "";
    private String aoiName = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** 0 when the location worked. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** The full address: province, city, district and street. */
    public String getAddress() {
        return address;
    }

    /** The named place the fix lies in or next to (e.g. a park or a station), else "". */
    public String getAoiName() {
        return aoiName;
    }

    void setAddress(String province, String city, String district, String cityCode, String address, String aoiName) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
        this.address = address;
        this.aoiName = aoiName;
    }
}
