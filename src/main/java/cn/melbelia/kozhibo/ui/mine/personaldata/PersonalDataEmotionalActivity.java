/*
 * Lets the user pick one of eight emotional states from a list of rows, shows the pick with a
 * selected or unselected radio image, and returns the chosen number to the caller. emotionalState
 * holds the current pick, with 0 for none and 1 to 8 for the rows. onGetBundle reads the starting
 * value and marks its image. Each row click sets the number and calls imgChange. The right toolbar
 * button puts the number in the result Intent under "Emotional" and finishes. listImg keeps the
 * eight images in the same order as the numbers, so index emotionalState-1 always matches.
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的模块-修改个人信息-修改情感
 */
public class PersonalDataEmotionalActivity extends BasicActivity {

    //单身与否
    @BindView(R.id.img_activity_personaldata_emotional_single)
    ImageView imgSingle;
    @BindView(R.id.rl_activity_personaldata_emotional_single)
    RelativeLayout rlSingle;

    //约会中
    @BindView(R.id.img_activity_personaldata_emotional_yuehui)
    ImageView imgYuehui;
    @BindView(R.id.rl_activity_personaldata_emotional_yuehui)
    RelativeLayout rlYuehui;

    //恋爱中
    @BindView(R.id.img_activity_personaldata_emotional_lianai)
    ImageView imgLianai;
    @BindView(R.id.rl_activity_personaldata_emotional_lianai)
    RelativeLayout rlLianai;

    //暧昧中
    @BindView(R.id.img_activity_personaldata_emotional_shounuo)
    ImageView imgShounuo;
    @BindView(R.id.rl_activity_personaldata_emotional_shounuo)
    RelativeLayout rlShounuo;

    //已订婚
    @BindView(R.id.img_activity_personaldata_emotional_wengding)
    ImageView imgWengding;
    @BindView(R.id.rl_activity_personaldata_emotional_wending)
    RelativeLayout rlWending;

    @BindView(R.id.img_activity_personaldata_emotional_dinghun)
    ImageView imgDinghun;
    @BindView(R.id.rl_activity_personaldata_emotional_dinghun)
    RelativeLayout rlDinghun;

    @BindView(R.id.img_activity_personaldata_emotional_lihun)
    ImageView imgLihun;
    @BindView(R.id.rl_activity_personaldata_emotional_lihun)
    RelativeLayout rlLihun;

    //处轨中
    @BindView(R.id.img_activity_personaldata_emotional_chugui)
    ImageView imgChugui;
    @BindView(R.id.rl_activity_personaldata_emotional_chugui)
    RelativeLayout rlChugui;

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;

    private int imgCheckedTrue = R.mipmap.radio_btn_selected_xieyi;//选中
    private int imgCheckedFalse = R.mipmap.radio_btn_narmal;//未选中

    /**
     * Holds the eight images in state order, so index n-1 is the image for state n; onGetBundle
     * relies on that order.
     */
    private List<ImageView> listImg;//RadioButton数组

    private final String keyEmotional = "Emotional";//返回情感状态的key
    /**
     * 0 means no state was chosen. A value from 1 to 8 is whatever the last row click or the
     * incoming bundle set, and it is returned unchanged on save.
     */
    private int emotionalState;//传过来情感状态

    //emotionalState取值:1.单身,2.约会中,3.恋爱中,4.瞒着老婆搞暧昧,5.已订婚,6.已结婚,7.已离婚,8.处轨中'
    private final int RequestCode = 1;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Reads the bound image fields, so the views must be bound before this runs.
        listImg = new ArrayList<>();
        listImg.add(imgSingle);
        listImg.add(imgYuehui);
        listImg.add(imgLianai);
        listImg.add(imgShounuo);
        listImg.add(imgWengding);
        listImg.add(imgDinghun);
        listImg.add(imgLihun);
        listImg.add(imgChugui);
        emotionalState = bundle.getInt("emotionalState",0);
        // With 0, nothing is marked; state 3 marks listImg.get(2), which is imgLianai. A value
        // above 8 or below 0 makes get throw IndexOutOfBoundsException.
        if (emotionalState!=0){
            imgChange(listImg.get(emotionalState-1));
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_emotional;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.emotion_statu));
        rightBtn.setText(getString(R.string.baocun));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds fields and click handlers after super.onCreate, because the lookup runs over the
        // window's views and needs the layout to be set already.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.right_btn, R.id.rl_activity_personaldata_emotional_single, R.id.rl_activity_personaldata_emotional_yuehui, R.id.rl_activity_personaldata_emotional_lianai,
            R.id.rl_activity_personaldata_emotional_shounuo, R.id.rl_activity_personaldata_emotional_wending, R.id.rl_activity_personaldata_emotional_dinghun,
            R.id.rl_activity_personaldata_emotional_lihun, R.id.rl_activity_personaldata_emotional_chugui})
    public void onClick(View view) {
        Intent intent ;
        // Save sends the current number even if it is 0. Each row click changes only the number
        // and the images, and nothing is returned until save.
        switch (view.getId()) {
            case R.id.right_btn://右侧按钮
                intent = new Intent();
                intent.putExtra(keyEmotional,emotionalState);
                // The caller gets result code 1 and reads the state under the extra key
                // "Emotional".
                setResult(RequestCode,intent);
                finish();
                break;
            case R.id.rl_activity_personaldata_emotional_single://单身与否
                emotionalState = 1;
                imgChange(imgSingle);
                break;
            case R.id.rl_activity_personaldata_emotional_yuehui:
                emotionalState = 2;
                imgChange(imgYuehui);
                break;
            case R.id.rl_activity_personaldata_emotional_lianai:
                emotionalState = 3;
                imgChange(imgLianai);
                break;
            case R.id.rl_activity_personaldata_emotional_shounuo:
                emotionalState = 4;
                imgChange(imgShounuo);
                break;
            case R.id.rl_activity_personaldata_emotional_wending:
                emotionalState = 5;
                imgChange(imgWengding);
                break;
            case R.id.rl_activity_personaldata_emotional_dinghun:
                emotionalState = 6;
                imgChange(imgDinghun);
                break;
            case R.id.rl_activity_personaldata_emotional_lihun:
                emotionalState = 7;
                imgChange(imgLihun);
                break;
            case R.id.rl_activity_personaldata_emotional_chugui:
                emotionalState = 8;
                imgChange(imgChugui);
                break;
        }
    }

    /**
     * 变换radiobutton选择状态图片
     *
     * @param img 选中的 ImageView
     */
    private void imgChange(ImageView img) {
        // Compares by reference and resets every image on each call, so exactly one image shows
        // the selected drawable. For example, clicking the second row sets state 2 and leaves
        // imgYuehui selected and the other seven unselected.
        for (int i = 0; i < listImg.size(); i++) {
            if (listImg.get(i) != img) {
                listImg.get(i).setImageResource(imgCheckedFalse);
            } else {
                listImg.get(i).setImageResource(imgCheckedTrue);
            }
        }
    }
}
