/*
 * Opens a one-to-one chat screen on top of ChatActivity, where the peer id comes from the
 * "identify" extra. Tapping an avatar opens that sender's personal home page, using the cached
 * contact. Outgoing text is not sent directly: preSendText hands it to sendLiveLiveGuests, which
 * asks the server to filter it together with the peer id. Only the content the server returns is
 * sent, and any blocked words are then listed in a toast. The screen joins AppManager in onCreate
 * and leaves it in onDestroy.
 */
package cn.melbelia.kozhibo.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.widget.Toast;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.FilterCommentDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;

import com.lib.txim.sample.adapters.ChatAdapter;
import com.lib.txim.sample.ui.ChatActivity;
import com.library.cache.ContactsCacheUtils;
import com.library.cache.QUser;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.AppManager;
import com.library.utils.CheckUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;

/**
 * 业务消息对话页面，点击头像打开个人主页
 */

public class BizChatActivity extends ChatActivity {

    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private String bizIdentify;

    /**
     * Starts this screen as a C2C conversation; onCreate reads the "identify" extra back as the
     * peer id that goes with every filter request.
     */
    public static void navToChatC2C(Context context, String identify) {
        Intent intent = new Intent(context, BizChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", TIMConversationType.C2C);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.get().addActivity(this);

        // Read before any send can happen, since sendLiveLiveGuests passes this id to the server
        // with each message.
        bizIdentify = getIntent().getStringExtra("identify");
        getAdapter().setOnAvatarClickListener(new ChatAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(String sender) {
                // Only senders already in the contacts cache can be opened; for anyone else a
                // toast shows R.string.read_data and nothing is opened.
                QUser qUser = ContactsCacheUtils.getInstance().getCacheQUser(sender);
                if (qUser == null) {
                    showMessage(getString(R.string.read_data));
                } else {
                    PersonalHomePageActivity.openActivityCtx(BizChatActivity.this, qUser.getId());
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        AppManager.get().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Replaces sending the text straight away: the message goes out only from the success callback
     * of the filter request, so a failed request sends nothing.
     */
    @Override
    protected void preSendText(String filterMsg, final Editable originalMsg, final ArrayList<Pair<Integer, Integer>> indexs, final String split) {
        sendLiveLiveGuests(filterMsg, originalMsg, indexs, split);
    }

    private void sendLiveLiveGuests(String filterMsg, final Editable originalMsg, final ArrayList<Pair<Integer, Integer>> indexs, final String split) {
        // Null or empty filter text stops here with a prompt, and no request is made.
        if (CheckUtil.isNull(filterMsg)) {
            showMessage(getString(R.string.re_print_content));
            return;
        }
        liveApi.sendLiveLiveGuests(filterMsg, bizIdentify).enqueue(new CallBack<FilterCommentDto>() {
            @Override
            public void success(FilterCommentDto response) {
                //校验通过，发送
                if (originalMsg == null) {
                    sendTextMessage(response.getContent());
                } else {
                    // The returned content is cut with split, which String.split treats as a
                    // regex, and piece i replaces range indexs[i] in the original text. Going from
                    // last to first keeps earlier offsets valid when a replacement changes length:
                    // with ranges (0,2) and (5,7), replacing (0,2) by "abc" first would shift the
                    // second range to (6,8). There must be at least indexs.size() pieces.
                    String[] result = response.getContent().split(split);
                    for (int i = indexs.size() - 1; i >= 0; i--) {
                        originalMsg.replace(indexs.get(i).first, indexs.get(i).second, result[i]);
                    }

                    sendTextMessage(originalMsg);
                }
                // The blocked words arrive comma separated and are each wrapped in quotes between
                // two string resources, so "a,b" gives comment_contain + “a”“b” + mingan_content.
                // This is shown after the message has been sent.
                if (!CheckUtil.isNull(response.getBlockContent())) {
                    String blockMessage = getString(R.string.comment_contain);
                    String[] blocks = response.getBlockContent().split(",");
                    for (String block : blocks) {
                        blockMessage += "“" + block + "”";
                    }
                    blockMessage += getString(R.string.mingan_content);
                    showMessage(blockMessage);
                }
            }

            @Override
            public void fail(int code, String message) {
                // On failure nothing is sent; only the server's message is shown.
                showMessage(message);
            }

        });
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
