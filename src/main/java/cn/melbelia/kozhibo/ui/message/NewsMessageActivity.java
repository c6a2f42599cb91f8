package cn.melbelia.kozhibo.ui.message;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

/**
 * 消息 (opened from the message icon of the Mine page and of the order screens): shows
 * MessageFragment, which brings its own title bar: the system-message, my-message and stranger
 * rows with their unread counts (mes/getRecentlyMes.json), the chat conversations, and the
 * contacts button.
 */
public class NewsMessageActivity extends BasicActivity {

    @BindView(R.id.fl_news_message)
    FrameLayout flNewsMessage;

    private static final String TAG_MESSAGE = "news_message";

    @Override
    protected int getViewId() {
        return R.layout.activity_news_message;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init() {
        if (getSupportFragmentManager().findFragmentByTag(TAG_MESSAGE) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_news_message, new MessageFragment(), TAG_MESSAGE)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initListener() {

    }
}
