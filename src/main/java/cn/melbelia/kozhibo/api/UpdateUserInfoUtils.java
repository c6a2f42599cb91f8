/*
 * Sends one user-profile field to the server through MineApi.UpdateUserInfo and reports the
 * outcome on the given activity. A loading dialog is shown before the call and dismissed in both
 * the success and the failure callback. On success the optional OnCallBack is told; on failure the
 * server message is shown and OnCallBack is not called.
 */
package cn.melbelia.kozhibo.api;

import cn.melbelia.kozhibo.dto.EmptyDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoUtils {
    public static void upDateUserInfo(final BasicActivity context, String tags, Object values,
                                      final OnCallBack onCallBack) {
        context.showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // A fresh map is built for each call, and tags becomes the form field name with values as
        // its value.
        params.put(tags, values);
        Http2.http.createApi(MineApi.class)
                .UpdateUserInfo(params)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        context.dismissLoadingDialog();
                        if (onCallBack != null) {
                            onCallBack.onSuccess();
                        }

                    }

                    @Override
                    public void fail(int code, String message) {
                        context.dismissLoadingDialog();
                        context.showMessage(message);

                    }
                });

    }


    public interface OnCallBack {
        void onSuccess();
    }
}
