/*
 * Shows one system message. openActivity packs the title, creation time and content into a Bundle
 * under the keys "title", "createTime" and "content", and onGetBundle reads the same keys back
 * into the three text views, so the keys must match in both places.
 */
package cn.melbelia.kozhibo.ui.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

public class SystemMessageDetailsActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // With no bundle, the three text views keep whatever the layout gives them.
        if (bundle != null) {
            tvTitle.setText(bundle.getString("title"));
            tvCreateTime.setText(bundle.getString("createTime"));
            tvContent.setText(bundle.getString("content"));
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_systemmessage_details;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.system_xiaoxi));
    }

    @Override
    protected void initListener() {

    }

    /**
     * Takes a BasicActivity because it starts the screen through that class's
     * startActivity(Bundle, Class) helper.
     */
    public static void openActivity(BasicActivity context, String title, String createTime, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("createTime", createTime);
        bundle.putString("content", content);
        context.startActivity(bundle, SystemMessageDetailsActivity.class);
    }
}
