// Plain stand-in for the Alipay app-pay SDK (com.alipay.sdk, alipaySdk jar; the real one opens the
// Alipay app or its H5 cashier, which a test machine cannot reach), written from the app's calls.
// Every payment comes back as cancelled by the user (resultStatus 6001), so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * The real SDK opens its cashier over this activity; here no cashier is shown.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string; blocks, so call it off the main thread. The answer holds
     * resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
