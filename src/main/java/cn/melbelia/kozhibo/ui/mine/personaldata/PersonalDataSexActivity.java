/*
 * Lets the user pick male or female, held as the int 1 or 2, and returns the choice to the caller.
 * onGetBundle marks the incoming choice, and the two row clicks set sex and swap the icons. The
 * right button finishes with sex under keySex and result code 1.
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

/**
 * 我的-个人资料页-性别
 */
public class PersonalDataSexActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.img_activity_personaldata_sex_man)
    ImageView imgMan;
    @BindView(R.id.rl_activity_personaldata_sex_man)
    RelativeLayout rlMan;
    @BindView(R.id.img_activity_personaldata_sex_woman)
    ImageView imgWoman;
    @BindView(R.id.rl_activity_personaldata_sex_woman)
    RelativeLayout rlWoman;
    @BindView(R.id.right_btn)
    Button rightBtn;
    /**
     * Resource ids swapped between imgMan and imgWoman to show which one is chosen.
     */
    private int imgCheckedTrue = R.mipmap.radio_btn_selected_xieyi;
    private int imgCheckedFalse = R.mipmap.radio_btn_narmal;
    /**
     * 1 for the male row, 2 for the female row, and -1 when the bundle has no "sex" entry and no
     * row was tapped.
     */
    private int sex;
    private final String keySex = "Sex";
    private final int RequestCode = 1;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing entry gives -1, and any value other than 1 or 2 leaves both icons as the
        // layout draws them.
        sex = bundle.getInt("sex", -1);
        if (sex == 1) {
            imgMan.setImageResource(imgCheckedTrue);
            imgWoman.setImageResource(imgCheckedFalse);
        } else if (sex == 2) {
            imgMan.setImageResource(imgCheckedFalse);
            imgWoman.setImageResource(imgCheckedTrue);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_sex;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.sex));
        rightBtn.setText(R.string.baocun);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(0);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.right_btn, R.id.rl_activity_personaldata_sex_man, R.id.rl_activity_personaldata_sex_woman})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                Intent intent = new Intent();
                // Sends sex as it is, so pressing this button without making a choice returns -1
                // or whatever other value came in.
                intent.putExtra(keySex, sex);
                setResult(RequestCode, intent);
                finish();
                break;
            case R.id.rl_activity_personaldata_sex_man:
                sex = 1;
                imgMan.setImageResource(imgCheckedTrue);
                imgWoman.setImageResource(imgCheckedFalse);
                break;
            case R.id.rl_activity_personaldata_sex_woman:
                sex = 2;
                imgMan.setImageResource(imgCheckedFalse);
                imgWoman.setImageResource(imgCheckedTrue);
                break;
        }
    }
}
