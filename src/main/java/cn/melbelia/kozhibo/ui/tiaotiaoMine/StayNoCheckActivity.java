/*
 * Screen with a toolbar title and one apply button that opens SupplierActivity; it reads nothing
 * from its bundle and sets up nothing in initListener.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BaseActivity;

public class StayNoCheckActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.btn_apply)
    Button btnApply;

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.activiyt_stay_no_check;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.apply_to_gongyingshang));
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.btn_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
                // Starts the form with no bundle, then finishes this screen, so pressing Back on
                // the form does not come back here.
                startActivity(null, SupplierActivity.class);
                finish();
                break;
        }
    }
}
