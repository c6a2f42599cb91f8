package com.library.http;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the shop/video backend (tiaotiaoApi.*, api.HomeApi). Its answers carry the
 * payload in JsonResult.object. The interfaces return rx.Observable as well as Call, so the
 * RxJava 1 call adapter is added next to the Gson converter.
 * initHttp runs before Hawk is initialised, so nothing here may read Hawk; the session header is
 * added per request by RequestHeaderInterceptor.
 */
public class Http {
    public static Http http;
    private Retrofit mRetrofit;
    public static String baseUrl = System.getProperty("app.http.base", "http://appi.example/");

    /**
     * 红包规则
     */
    public static String ARTICLE_RED_PACK = baseUrl + "api/view/redPacketRule.html";

    private Http(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestLogInterceptor())
                .addInterceptor(new RequestHeaderInterceptor()).build();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    public static void initHttp(Context context) {
        http = new Http(context);
    }

    public <T> T createApi(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }
}
