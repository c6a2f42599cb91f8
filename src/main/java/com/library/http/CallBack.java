package com.library.http;

import com.library.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Call&lt;JsonResult&lt;T&gt;&gt;.enqueue: an ok envelope gives success(payload), any other
 * code gives fail(code, msg); a transport failure gives fail with a negative code (or the HTTP
 * status) and a readable message. Both run on the main thread (Retrofit's Android executor).
 */
public abstract class CallBack<T> implements Callback<JsonResult<T>> {

    @Override
    public void onResponse(Call<JsonResult<T>> call, Response<JsonResult<T>> response) {
        JsonResult<T> result = response.body();
        if (!response.isSuccessful() || result == null) {
            HttpError error = HttpError.ofStatus(response.code());
            fail(error.code, error.msg);
            return;
        }
        if (result.isOk()) {
            success(result.getData());
        } else {
            fail(result.code, result.msg);
        }
    }

    @Override
    public void onFailure(Call<JsonResult<T>> call, Throwable t) {
        LogUtil.e("CallBack", call.request().url() + " : " + t);
        HttpError error = HttpError.of(t);
        fail(error.code, error.msg);
    }

    public abstract void success(T response);

    public abstract void fail(int code, String msg);
}
