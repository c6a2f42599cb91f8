/*
 * Runs an asynchronous AMap POI search for a keyword and type. The search is scoped to a city code
 * read from Hawk and, when stored coordinates exist, to a 1000 m radius around them. The search
 * listener hands the result and a success flag to the caller's CallBack.
 */
package cn.melbelia.kozhibo.util;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.orhanobut.hawk.Hawk;

public class AMapSearchUtil {
    private static AMapSearchUtil instance;

    private AMapSearchUtil() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static AMapSearchUtil getInstance() {
        if (instance == null) {
            instance = new AMapSearchUtil();
        }
        return instance;
    }


    public interface CallBack {
        void onPoiSearched(boolean isSuccess, PoiResult result);
    }


    /**
     * 查询  地点
     */

    public void search(Context context, String poitype, String classifyNum, int pageSize, int pageNum, final CallBack callback) {
        PoiSearch.Query poiSearch = new PoiSearch.Query(poitype, classifyNum, Hawk.get("citycode", ""));
        poiSearch.setPageNum(pageNum);
        poiSearch.setPageSize(pageSize);
        PoiSearch search = new PoiSearch(context, poiSearch);
        Double latitude = Hawk.get("jingdu", Double.valueOf(0.0));
        Double longitude = Hawk.get("weidu", Double.valueOf(0.0));
        // Both stored values must be non-zero for the radius bound; if either is still at its 0.0
        // default, the search uses only the city code.
        if ((latitude != 0)
                && (longitude != 0)) {
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
        }
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem arg0, int arg1) {
            }

            @Override
            public void onPoiSearched(PoiResult arg0, int arg1) {
                if (callback != null) {
                    // Success means a result code of exactly 1000. The raw result is passed
                    // through either way, and a null callback drops it.
                    callback.onPoiSearched(arg1 == 1000, arg0);
                }
            }
        });
        search.searchPOIAsyn();
    }


}
