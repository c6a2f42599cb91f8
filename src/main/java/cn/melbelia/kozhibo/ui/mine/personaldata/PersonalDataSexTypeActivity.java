/*
 * Lets the user pick one of three row options and returns the choice to the calling screen as an
 * integer. Each row tap sets sexType to 1, 2 or 3 and redraws all three radio images so only the
 * tapped row shows the checked icon. The toolbar's right button opens a confirmation HintDialog.
 * Only that dialog's confirm callback puts sexType into the result Intent under "SexType" and
 * finishes. Cancelling leaves the screen open with the current choice.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.graphics.Color;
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
import com.library.dialog.HintDialog;

public class PersonalDataSexTypeActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    @BindView(R.id.right_btn)
    Button rightBtn;

    @BindView(R.id.rl_activity_personaldata_sextype_normal)
    RelativeLayout rlNormal;
    @BindView(R.id.img_activity_personaldata_sextype_normal)
    ImageView imgNormal;

    @BindView(R.id.rl_activity_personaldata_sextype_gay)
    RelativeLayout rlGay;
    @BindView(R.id.img_activity_personaldata_sextype_gay)
    ImageView imgGay;

    @BindView(R.id.rl_activity_personaldata_sextype_lesbian)
    RelativeLayout rlLesbian;
    @BindView(R.id.img_activity_personaldata_sextype_lesbian)
    ImageView imgLesbian;

    /**
     * Passed to setResult as the result code, so the caller receives 1 after a confirmed save.
     */
    private final int RequestCode=1;
    private int imgCheckedTrue=R.mipmap.radio_btn_selected_xieyi;
    private int imgCheckedFalse=R.mipmap.radio_btn_narmal;

    /**
     * Starts at 0, so confirming without tapping any row returns 0; otherwise it holds 1, 2 or 3
     * from the last tapped row.
     */
    private int sexType=0;
    private final String keySexType="SexType";

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_sextype;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.fenlei));
        // The right button gets a transparent background and serves as the save action for this
        // screen.
        rightBtn.setText(R.string.baocun);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick({R.id.right_btn,
            R.id.rl_activity_personaldata_sextype_normal,
            R.id.rl_activity_personaldata_sextype_gay,
            R.id.rl_activity_personaldata_sextype_lesbian})
    public void onClick(View view){
        // One handler serves all four bound views. Each row case writes all three images, so the
        // earlier selection is cleared. For example, tapping the gay row after the normal row
        // unchecks imgNormal and changes sexType from 1 to 2.
        switch (view.getId()){
            case R.id.right_btn:
                saveDialog();
                break;

            case R.id.rl_activity_personaldata_sextype_normal:
                sexType=1;
                imgNormal.setImageResource(imgCheckedTrue);
                imgGay.setImageResource(imgCheckedFalse);
                imgLesbian.setImageResource(imgCheckedFalse);
                break;

            case R.id.rl_activity_personaldata_sextype_gay:
                sexType=2;
                imgNormal.setImageResource(imgCheckedFalse);
                imgGay.setImageResource(imgCheckedTrue);
                imgLesbian.setImageResource(imgCheckedFalse);
                break;

            case R.id.rl_activity_personaldata_sextype_lesbian:
                sexType=3;
                imgNormal.setImageResource(imgCheckedFalse);
                imgGay.setImageResource(imgCheckedFalse);
                imgLesbian.setImageResource(imgCheckedTrue);
                break;

        }
    }

    /**
     * The result is built inside the confirm callback, so sexType is read when the user confirms,
     * not when the dialog opens.
     */
    private void saveDialog(){
        HintDialog hintDialog=new HintDialog(
                context,
                getString(R.string.cannot_chang),
                new String[]{getString(R.string.cancle),getString(R.string.confirm)});

        hintDialog.setCallback(new HintDialog.Callback() {
            @Override
            public void cancel() {

            }

            @Override
            public void callback() {
                Intent intent=new Intent();
                // The value is stored under the "SexType" key, which the caller must use to read
                // it.
                intent.putExtra(keySexType,sexType);
                setResult(RequestCode,intent);
                finish();
            }
        });
        hintDialog.show();
    }
}
