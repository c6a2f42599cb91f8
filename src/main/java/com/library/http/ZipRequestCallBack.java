package com.library.http;

import com.library.utils.LogUtil;

import java.util.List;

import rx.Subscriber;

/**
 * Subscriber for several requests zipped into one List&lt;JsonResult&gt;: success(list) only when
 * every envelope is ok, otherwise fail with the first failing envelope's code and msg. Callers
 * read each payload themselves (response.get(i).object).
 */
public abstract class ZipRequestCallBack extends Subscriber<List<JsonResult>> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("ZipRequestCallBack", e);
        HttpError error = HttpError.of(e);
        fail(error.code, error.msg);
    }

    @Override
    public void onNext(List<JsonResult> results) {
        for (JsonResult result : results) {
            if (!result.isOk()) {
                fail(result.code, result.msg);
                return;
            }
        }
        success(results);
    }

    public abstract void success(List<JsonResult> response);

    public abstract void fail(int errCode, String msg);
}
