/*
 * Lets the user pick one attribute value, P, H or T, from a radio-style group of three image rows,
 * and returns the choice to the caller. onGetBundle collects the three images into a list and
 * marks the value passed in under "attribute". Row taps then update both the check marks and the
 * held value. The save button sends the value back under key "Attribute" with result code 1 and
 * closes the screen.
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

public class PersonalDataAttributeActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.rl_activity_personaldata_emotional_p)
    RelativeLayout rlP;
    @BindView(R.id.img_activity_personaldata_emotional_p)
    ImageView imgP;
    @BindView(R.id.rl_activity_personaldata_emotional_h)
    RelativeLayout rlH;
    @BindView(R.id.img_activity_personaldata_emotional_h)
    ImageView imgH;
    @BindView(R.id.rl_activity_personaldata_emotional_t)
    RelativeLayout rlT;
    @BindView(R.id.img_activity_personaldata_emotional_t)
    ImageView imgT;

    @BindView(R.id.right_btn)
    Button rightBtn;

    private List<ImageView> listImg;//存放ImageView集合
    private int imgCheckedTrue = R.mipmap.radio_btn_selected_xieyi;//ImageView选中的图片
    private int imgCheckedFalse = R.mipmap.radio_btn_narmal;//ImageView未选中的图片

    @Override
    protected void onGetBundle(Bundle bundle) {
        //将ImageView放入集合便于遍历，可自行添加
        listImg = new ArrayList<>();
        listImg.add(imgP);
        listImg.add(imgH);
        listImg.add(imgT);
        // The incoming key is lowercase "attribute", while the outgoing key is "Attribute". A
        // value other than P, H or T leaves every image as it is but is still kept, and would be
        // returned unchanged on save.
        attribute =bundle.getString("attribute");
        if ("P".equals(attribute)){
            imgChange(imgP);
        }else if ("H".equals(attribute)){
            imgChange(imgH);
        }else if ("T".equals(attribute)){
            imgChange(imgT);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_attribute;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar,getString(R.string.my_shuxing));
        // The shared toolbar's right button serves as the save action on this screen.
        rightBtn.setText(R.string.baocun);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the @BindView fields here and routes the four ids listed on onClick to
        // that method.
        ButterKnife.bind(this);
    }

    /**
     * The extra key the result Intent uses for the chosen value.
     */
    private final String keyAttribute="Attribute";
    /**
     * Passed to setResult as the result code, so the caller sees 1.
     */
    private final int RequestCode=1;
 /**
  * Holds the current choice: null, the incoming value, or the last row tapped.
  */
 private String attribute;
    @OnClick({R.id.right_btn, R.id.rl_activity_personaldata_emotional_p, R.id.rl_activity_personaldata_emotional_t, R.id.rl_activity_personaldata_emotional_h})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_activity_personaldata_emotional_p://P
                imgChange(imgP);
                attribute="P";

                break;
            case R.id.rl_activity_personaldata_emotional_t://T
                imgChange(imgT);
                attribute="T";

                break;
            case R.id.rl_activity_personaldata_emotional_h://H
                imgChange(imgH);
                attribute="H";

                break;
            case R.id.right_btn:
                Intent intent = new Intent();
                // If the bundle had no value and no row was tapped, attribute is null and a null
                // extra is sent.
                intent.putExtra(keyAttribute,attribute);
                setResult(RequestCode, intent);
                finish();
                break;
        }
    }

    private void imgChange(ImageView img) {
        for (int i = 0; i < listImg.size(); i++) {
            // Compares by reference against the same instances placed in listImg. For example,
            // imgChange(imgH) checks imgH and unchecks imgP and imgT.
            if (listImg.get(i) == img) {//选中
                listImg.get(i).setImageResource(imgCheckedTrue);
            } else {//未选中
                listImg.get(i).setImageResource(imgCheckedFalse);
            }
        }
    }



}
