/*
 * Builds one shared Retrofit instance. Its OkHttp client logs requests, adds session and sign
 * headers, and checks HTTPS hostnames with a custom verifier. The field http stays null until
 * initHttp runs, and createApi then turns service interfaces into callable proxies. The static
 * session string is read by the header interceptor on every request, and isLogin treats an empty
 * session as logged out.
 */
package com.library.http;

import android.content.Context;
import android.text.TextUtils;

import com.library.tool.PreferenceKey;
import com.library.utils.LogUtil;
import com.orhanobut.hawk.Hawk;

import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Http2 {
    public static Http2 http;
    private Retrofit mRetrofit;
    /**
     * Read from Hawk once, when the class loads; a session stored later takes effect only if this
     * field is reassigned.
     */
    public static String user_session = Hawk.get(PreferenceKey.SESSION, "");
    public static String baseUrl = System.getProperty("app.http2.base", "http://appi.example/live/api/app/");

    private static String[] VERIFY_HOST_NAME_ARRAY = {"", ""};

    private Http2(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .hostnameVerifier(createInsecureHostnameVerifier())
                .addInterceptor(new RequestLogInterceptor())
                .addInterceptor(new RequestHeaderInterceptor()).build();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static final HostnameVerifier createInsecureHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                LogUtil.e("Http2", "hostname = " + hostname);
                // An empty hostname, or any name in the list, is rejected before the platform's
                // default verifier is asked.
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }

                if (Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname)) {
                    return false;
                }

                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    public static boolean isLogin() {
        return !"".equals(user_session);
    }

    public static void initHttp(Context context) {
        http = new Http2(context);
    }

    public <T> T createApi(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }
}
