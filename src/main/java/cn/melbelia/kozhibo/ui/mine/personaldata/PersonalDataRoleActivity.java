/*
 * Offers three role choices, stored as the strings "0", "0.5" and "1", and returns the chosen one
 * to the caller. onGetBundle marks the icon of the incoming role. Each row click updates myrole
 * and swaps the three icons so that one shows as selected. The right button finishes with myrole
 * under the key "myrole" and result code 1.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

public class PersonalDataRoleActivity extends BasicActivity {
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.img_activity_personaldata_role_0)
    ImageView img0;
    @BindView(R.id.rl_activity_personaldata_role_0)
    RelativeLayout rl0;
    @BindView(R.id.img_activity_personaldata_role_05)
    ImageView img05;
    @BindView(R.id.rl_activity_personaldata_role_05)
    RelativeLayout rl05;
    @BindView(R.id.img_activity_personaldata_role_1)
    ImageView img1;
    @BindView(R.id.rl_activity_personaldata_role_1)
    RelativeLayout rl1;

    /**
     * Drawable ids for the selected and unselected radio icons, swapped onto img0, img05 and img1.
     */
    private int imgCheckedTrue = R.mipmap.radio_btn_selected_xieyi;
    private int imgCheckedFalse = R.mipmap.radio_btn_narmal;
    private String myrole;
    private final int RequestCode = 1;


    @Override
    protected void onGetBundle(Bundle bundle) {
        // Any other value, including a missing role, leaves every icon untouched, while myrole
        // still keeps that value.
        myrole = bundle.getString("role");
        if ("0".equals(myrole)) {
            img0.setImageResource(imgCheckedTrue);
        } else if ("0.5".equals(bundle.getString("role"))) {
            img05.setImageResource(imgCheckedTrue);
        } else if ("1".equals(bundle.getString("role"))) {
            img1.setImageResource(imgCheckedTrue);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_role;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.juese));
        rightBtn.setText(R.string.baocun);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(0);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.right_btn, R.id.rl_activity_personaldata_role_0,
            R.id.rl_activity_personaldata_role_05,
            R.id.rl_activity_personaldata_role_1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                Intent intent = new Intent();
                // If no row was tapped, the role received in onGetBundle is returned unchanged,
                // and that may be null.
                intent.putExtra("myrole", myrole);
                setResult(RequestCode, intent);
                finish();
                break;
            case R.id.rl_activity_personaldata_role_0:
                // Each row sets all three icons, not just the new one, so the previously selected
                // icon is cleared whatever it was.
                myrole = "0";
                img0.setImageResource(imgCheckedTrue);
                img05.setImageResource(imgCheckedFalse);
                img1.setImageResource(imgCheckedFalse);
                break;
            case R.id.rl_activity_personaldata_role_05:
                myrole = "0.5";
                img0.setImageResource(imgCheckedFalse);
                img05.setImageResource(imgCheckedTrue);
                img1.setImageResource(imgCheckedFalse);
                break;
            case R.id.rl_activity_personaldata_role_1:
                myrole = "1";
                img0.setImageResource(imgCheckedFalse);
                img05.setImageResource(imgCheckedFalse);
                img1.setImageResource(imgCheckedTrue);
                break;
        }
    }
}
