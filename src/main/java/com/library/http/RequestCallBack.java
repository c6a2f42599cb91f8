package com.library.http;

import com.library.utils.LogUtil;

import rx.Subscriber;

/**
 * Subscriber for Observable&lt;JsonResult&lt;T&gt;&gt;: an ok envelope gives success(payload), any other
 * code gives fail(code, msg); an error of the stream gives fail with a negative code (or the HTTP
 * status) and a readable message.
 */
public abstract class RequestCallBack<T> extends Subscriber<JsonResult<T>> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("RequestCallBack", e);
        HttpError error = HttpError.of(e);
        fail(error.code, error.msg);
    }

    @Override
    public void onNext(JsonResult<T> result) {
        if (result.isOk()) {
            success(result.getData());
        } else {
            fail(result.code, result.msg);
        }
    }

    public abstract void success(T response);

    public abstract void fail(int errCode, String msg);
}
