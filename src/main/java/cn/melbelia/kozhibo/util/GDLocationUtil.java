package cn.melbelia.kozhibo.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德单次定位。Each startOnceLocation builds its own client, which is stopped and destroyed on
 * its first result, so the listener hears exactly one result per call (also a failed one, with a
 * non-zero error code).
 */
public class GDLocationUtil {

    private static GDLocationUtil instance;

    private GDLocationUtil() {
    }

    public static synchronized GDLocationUtil getInstance() {
        if (instance == null) {
            instance = new GDLocationUtil();
        }
        return instance;
    }

    public void startOnceLocation(Context context, final AMapLocationListener listener) {
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        //高精度模式，返回地址信息
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setGpsFirst(false);
        option.setLocationCacheEnable(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Stopped before the result goes on, so a repeating client cannot answer twice.
                client.stopLocation();
                client.unRegisterLocationListener(this);
                client.onDestroy();
                if (listener != null) {
                    listener.onLocationChanged(aMapLocation);
                }
            }
        });
        client.startLocation();
    }
}
