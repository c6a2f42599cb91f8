/*
 * Wraps an AMap location client to obtain a fix and expose its fields through getters. start()
 * replaces any previous client, sets high-accuracy mode with address lookup, and starts it. The
 * shared listener stops and destroys the client as soon as a result arrives, copies the result
 * into fields, and tells the LocationCallback whether it succeeded. Callers read the getters on
 * the util passed into that callback.
 */
package cn.melbelia.kozhibo.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocationUtil {

    private static final String TAG = AMapLocationUtil.class.getSimpleName();
    /**
     * Hold -1 until a successful fix, and the getters return them boxed, so callers see -1.0
     * before success.
     */
    private double geoLat = -1;
    private double geoLng = -1;
    private String city;
    private String locationDescribe;
    private String cityCode;
    private String province;
    private Context context;
    private LocationCallback locationCallback;
    /**
     * Written only on failure, so after a later success they still hold the earlier failure's
     * values.
     */
    private int errorCode;
    private String errorInfo;

    public AMapLocationUtil(Context context, LocationCallback locationCallback) {
        this.context = context;
        this.locationCallback = locationCallback;
        // Field initializers run before this body even though locationUtil is declared below, so
        // its null initializer cannot overwrite this assignment.
        this.locationUtil = this;
    }

    private AMapLocationUtil locationUtil = null;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Calling stop() first lets start be called repeatedly: any earlier client is stopped,
     * unregistered and destroyed before a new one is made.
     */
    public void start() {
        Log.e(TAG, "开始定位");
        //释放上一次尚未结束的定位客户端
        stop();
        //初始化定位
        mLocationClient = new AMapLocationClient(context);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(aMapLocationListener);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位时间间隔
        mLocationOption.setInterval(2000);
        // Although a 2000 ms interval is set above, the listener stops the client as soon as its
        // first result arrives.
        mLocationOption.setNeedAddress(true);    //设置是否返回地址信息
        mLocationOption.setGpsFirst(false);   //不优先使用GPS定位
        mLocationOption.setLocationCacheEnable(true);    //设置是否开启缓存
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private void stop() {
        Log.e(TAG, "停止定位");
        // Does nothing when no client exists, and clearing both fields makes the next start()
        // build fresh ones.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(aMapLocationListener);
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The client is destroyed before the callback runs, so a callback that calls start()
            // again gets a new client.
            AMapLocationUtil.this.stop();
            // With no callback the result is discarded and no fields change.
            if (locationCallback != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    geoLat = aMapLocation.getLatitude();
                    geoLng = aMapLocation.getLongitude();
                    city = aMapLocation.getCity();
                    // The description text comes from the AOI name of the fix.
                    locationDescribe = aMapLocation.getAoiName();
                    cityCode = aMapLocation.getCityCode();
                    province = aMapLocation.getProvince();
                    locationCallback.onLocationCallback(locationUtil, true);
                } else {
                    errorCode = aMapLocation.getErrorCode();
                    errorInfo = aMapLocation.getErrorInfo();
                    locationCallback.onLocationCallback(locationUtil, false);
                }
            }
        }
    };

    public Double getGeoLat() {
        return geoLat;
    }

    public Double getGeoLng() {
        return geoLng;
    }

    /**
     * City and description fall back to an empty string when unset, while cityCode, province and
     * errorInfo can be null.
     */
    public String getCity() {
        return city == null ? "" : city;
    }

    public String getLocationDescribe() {
        return locationDescribe == null ? "" : locationDescribe;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public interface LocationCallback {
        void onLocationCallback(AMapLocationUtil locationUtil, boolean isSuccess);
    }

}
