/*
 * Adds a sessionid header and an MD5 sign header to every outgoing request before passing it on
 * down the chain.
 */
package com.library.http;

import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request.body();
        Request.Builder requestBuilder = request.newBuilder();
        // With a session, the sign hashes the session followed by the fixed salt. Without one, it
        // hashes the salt alone and no sessionid header is sent.
        if (!CheckUtil.isNull(Http2.user_session)) {
            requestBuilder.addHeader("sessionid", Http2.user_session);
            LogUtil.e("sessionid", "sessionid=***");
            requestBuilder.addHeader("sign", (StringUtil.MD5(Http2.user_session + "YOUR_SIGN_SALT")));
        } else {
            requestBuilder.addHeader("sign", (StringUtil.MD5("YOUR_SIGN_SALT")));
        }
        request = requestBuilder.build();
        return chain.proceed(request);
    }
}
