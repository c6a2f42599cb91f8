package com.library.http;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a transport failure (no network, timeout, HTTP error status, unreadable body) into the
 * code and readable message that the callbacks hand to fail(code, msg).
 */
class HttpError {
    /** 网络不通或连接失败 */
    static final int NETWORK = -1;
    /** 连接或读取超时 */
    static final int TIMEOUT = -2;
    /** 返回的数据无法解析 */
    static final int PARSE = -3;
    /** 其他错误 */
    static final int UNKNOWN = -4;

    final int code;
    final String msg;

    private HttpError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    static HttpError of(Throwable t) {
        if (t instanceof HttpException) {
            int status = ((HttpException) t).code();
            return new HttpError(status, "服务器异常（" + status + "），请稍后重试");
        }
        if (t instanceof SocketTimeoutException) {
            return new HttpError(TIMEOUT, "网络连接超时，请稍后重试");
        }
        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            return new HttpError(NETWORK, "网络连接失败，请检查网络");
        }
        if (t instanceof JsonParseException) {
            return new HttpError(PARSE, "数据解析失败");
        }
        return new HttpError(UNKNOWN, "网络异常，请稍后重试");
    }

    /** An answer whose HTTP status is not 2xx, or whose body is empty. */
    static HttpError ofStatus(int status) {
        return new HttpError(status, "服务器异常（" + status + "），请稍后重试");
    }
}
