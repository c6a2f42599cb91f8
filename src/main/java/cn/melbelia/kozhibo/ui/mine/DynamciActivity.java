package cn.melbelia.kozhibo.ui.mine;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.dynamic.DynamicFragment;

import com.library.activity.BasicActivity;

/**
 * 动态：hosts DynamicFragment (tabs newest / hottest / followed) as a screen of its own, opened
 * from the Mine tab and from a "circle" push notification. The fragment's back button closes
 * this screen.
 */
public class DynamciActivity extends BasicActivity {

    @BindView(R.id.fl_dynamic)
    FrameLayout flDynamic;

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_dynamci;
    }

    @Override
    protected void init() {
        // After a restore the fragment manager has brought the fragment back already.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_dynamic) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_dynamic, new DynamicFragment())
                    .commit();
        }
    }

    @Override
    protected void initListener() {
    }
}
