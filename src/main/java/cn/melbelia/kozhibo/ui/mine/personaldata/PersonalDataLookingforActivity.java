/*
 * Lets the user choose what they are looking for: one body type from four radio buttons, one "want
 * to" choice from five check boxes kept to a single selection, and up to five features from twelve
 * check boxes. onGetBundle fills the controls from strings passed in the bundle, and click
 * handlers update ILike and wantTo as the choices change. The save button joins the checked
 * features into a comma-separated string, returns all three values to the caller as a result, and
 * finishes.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalDataLookingforActivity extends BasicActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.ll_activity_personaldata_lookingfor_ll)
    LinearLayout llActivityPersonaldataLookingforLl;
    @BindView(R.id.radioBtn_activity_personaldata_lookingfor_houzi)
    RadioButton radioBtnHouzi;
    @BindView(R.id.radioBtn_activity_personaldata_lookingfor_jirou)
    RadioButton radioBtnJirou;
    @BindView(R.id.radioBtn_activity_personaldata_lookingfor_juncheng)
    RadioButton radioBtnJuncheng;
    @BindView(R.id.radioBtn_activity_personaldata_lookingfor_xiong)
    RadioButton radioBtnXiong;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_liaotian)
    CheckBox cheBoxLiaotian;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_yuehui)
    CheckBox cheBoxYuehui;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_guimi)
    CheckBox cheBoxGuimi;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_nanyou)
    CheckBox cheBoxNanyou;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_jianshen)
    CheckBox cheBoxJianshen;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_yemen)
    CheckBox cheBoxYemen;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_yangguang)
    CheckBox cheBoxYangguang;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_dashu)
    CheckBox cheBoxDashu;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_mensao)
    CheckBox cheBoxMensao;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_zhongquangong)
    CheckBox cheBoxZhongquangong;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_nvwangshou)
    CheckBox cheBoxNvwangshou;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_diwanggong)
    CheckBox cheBoxDiwanggong;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_fuhei)
    CheckBox cheBoxFuhei;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_aojiaoshou)
    CheckBox cheBoxAojiaoshou;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_tianrandai)
    CheckBox cheBoxTianrandai;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_xiaoqingxin)
    CheckBox cheBoxXiaoqingxin;
    @BindView(R.id.cheBox_activity_personaldata_lookingfor_nuannan)
    CheckBox cheBoxNuannan;
    /**
     * Groups built by initData. Their order is the order in which features are joined when saving.
     */
    private List<RadioButton> listMylike;
    private List<CheckBox> listIwanto;
    private List<CheckBox> listMyFeature;
    /**
     * Current selections, first read from the bundle and then overwritten by clicks. These are the
     * values the save button returns.
     */
    private String ILike;
    private String wantTo;
    private String IlikeFeature;

    /**
     * Passed to setResult as the result code.
     */
    private final int RequestCode = 1;
    /**
     * Extra names under which the three values are returned to the caller.
     */
    private final String keyILike="ILike";
    private final String keyWantTo="wantTo";
    private final String keyILikeFeature="IlikeFeature";

    @Override
    protected void onGetBundle(Bundle bundle) {
        // initData must run first, because the matching loops below walk the lists it fills.
        initData();

        // Any of these may be null. A null matches no control's text, since String.equals(null) is
        // false, and a null feature string skips the split below.
        ILike = bundle.getString("lookingforBodytype");
        wantTo = bundle.getString("wantto");
        IlikeFeature = bundle.getString("lookingforFeature");

        // Matching is by the displayed label, so the stored values must equal the current button
        // texts exactly.
        for (int i = 0; i < listMylike.size(); i++) {
            if (listMylike.get(i).getText().toString().equals(ILike)){
                listMylike.get(i).setChecked(true);
            }
        }

        for (int i = 0; i < listIwanto.size(); i++) {
            if (listIwanto.get(i).getText().toString().equals(wantTo)) {
                listIwanto.get(i).setChecked(true);
            }
        }

        if (IlikeFeature != null){
            // The feature string is comma-separated: for example "A,B" checks the boxes labelled A
            // and B, and any part that matches no label is ignored.
            String[] lookingforFeatures = IlikeFeature.split(",");
            for (int i = 0; i < listMyFeature.size(); i++) {
                for (int i1 = 0; i1 < lookingforFeatures.length; i1++) {
                    if (listMyFeature.get(i).getText().toString().equals(lookingforFeatures[i1])) {
                        listMyFeature.get(i).setChecked(true);
                    }
                }
            }
        }

    }

    /**
     * Gathers the bound views into the three groups. It runs from onGetBundle, so the views must
     * already be bound by then.
     */
    private void initData() {
        listMylike = new ArrayList<>();
        listMylike.add(radioBtnHouzi);
        listMylike.add(radioBtnJirou);
        listMylike.add(radioBtnJuncheng);
        listMylike.add(radioBtnXiong);

        // Five "want to" boxes, which checkBoxOneSelect treats as a single-choice group.
        listIwanto = new ArrayList<>();
        listIwanto.add(cheBoxLiaotian);
        listIwanto.add(cheBoxYuehui);
        listIwanto.add(cheBoxGuimi);
        listIwanto.add(cheBoxNanyou);
        listIwanto.add(cheBoxJianshen);

        // Twelve feature boxes, which check limits to five checked at once.
        listMyFeature = new ArrayList<>();
        listMyFeature.add(cheBoxYemen);
        listMyFeature.add(cheBoxYangguang);
        listMyFeature.add(cheBoxDashu);
        listMyFeature.add(cheBoxMensao);
        listMyFeature.add(cheBoxZhongquangong);
        listMyFeature.add(cheBoxNvwangshou);
        listMyFeature.add(cheBoxDiwanggong);
        listMyFeature.add(cheBoxFuhei);
        listMyFeature.add(cheBoxAojiaoshou);
        listMyFeature.add(cheBoxTianrandai);
        listMyFeature.add(cheBoxXiaoqingxin);
        listMyFeature.add(cheBoxNuannan);

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_lookingfor;
    }

    @Override
    protected void init() {
        // Reuses the shared right button as the save action.
        setToolbar(titleToolbar,getString(R.string.my_find));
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
        // Binds the @BindView fields and the @OnClick handler to this activity.
        ButterKnife.bind(this);
    }

    /**
     * One handler serves save and every control. A CheckBox has already toggled its own state when
     * this runs, so the group helpers see the new state.
     */
    @OnClick({R.id.right_btn, R.id.radioBtn_activity_personaldata_lookingfor_houzi, R.id.radioBtn_activity_personaldata_lookingfor_juncheng, R.id.radioBtn_activity_personaldata_lookingfor_xiong, R.id.radioBtn_activity_personaldata_lookingfor_jirou, R.id.cheBox_activity_personaldata_lookingfor_liaotian, R.id.cheBox_activity_personaldata_lookingfor_yuehui, R.id.cheBox_activity_personaldata_lookingfor_guimi, R.id.cheBox_activity_personaldata_lookingfor_nanyou, R.id.cheBox_activity_personaldata_lookingfor_jianshen, R.id.cheBox_activity_personaldata_lookingfor_yemen, R.id.cheBox_activity_personaldata_lookingfor_yangguang, R.id.cheBox_activity_personaldata_lookingfor_dashu, R.id.cheBox_activity_personaldata_lookingfor_mensao, R.id.cheBox_activity_personaldata_lookingfor_fuhei, R.id.cheBox_activity_personaldata_lookingfor_diwanggong, R.id.cheBox_activity_personaldata_lookingfor_nvwangshou, R.id.cheBox_activity_personaldata_lookingfor_zhongquangong, R.id.cheBox_activity_personaldata_lookingfor_aojiaoshou, R.id.cheBox_activity_personaldata_lookingfor_tianrandai, R.id.cheBox_activity_personaldata_lookingfor_xiaoqingxin, R.id.cheBox_activity_personaldata_lookingfor_nuannan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // endCheck must run before the extras are set, because IlikeFeature is rebuilt
                // from the boxes only there. ILike and wantTo already track the clicks.
                endCheck();
                Intent intent = new Intent();
                intent.putExtra(keyILike,ILike);
                intent.putExtra(keyWantTo,wantTo);
                intent.putExtra(keyILikeFeature,IlikeFeature);
                setResult(RequestCode,intent);
                finish();
                break;
            // A radio click stores the chosen body type from a string resource, not from the
            // button's text.
            case R.id.radioBtn_activity_personaldata_lookingfor_houzi:
                ILike = getString(R.string.houzi);
                break;
            case R.id.radioBtn_activity_personaldata_lookingfor_juncheng:
                ILike = getString(R.string.juncheng);
                break;
            case R.id.radioBtn_activity_personaldata_lookingfor_xiong:
                ILike = getString(R.string.xiong);
                break;
            case R.id.radioBtn_activity_personaldata_lookingfor_jirou:
                ILike = getString(R.string.jirou);
                break;


            case R.id.cheBox_activity_personaldata_lookingfor_liaotian:
                // Enforces the single choice first. checkBoxOneSelect also sets wantTo to the box
                // text, which the next line replaces with the string resource.
                checkBoxOneSelect(cheBoxLiaotian,listIwanto);
                wantTo = getString(R.string.to_chat);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_yuehui:
                checkBoxOneSelect(cheBoxYuehui,listIwanto);
                wantTo = getString(R.string.qiu_yuehui);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_guimi:
                checkBoxOneSelect(cheBoxGuimi,listIwanto);
                wantTo = getString(R.string.zhao_guimi);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_nanyou:
                checkBoxOneSelect(cheBoxNanyou,listIwanto);
                wantTo = getString(R.string.zhao_nanyou);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_jianshen:
                checkBoxOneSelect(cheBoxJianshen,listIwanto);
                wantTo = getString(R.string.pei_jiansheng);
                break;


            case R.id.cheBox_activity_personaldata_lookingfor_yemen:
                // Each feature click re-counts the group; 5 is the most features that may stay
                // checked.
                check(cheBoxYemen,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_yangguang:
                check(cheBoxYangguang,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_dashu:
                check(cheBoxDashu,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_mensao:
                check(cheBoxMensao,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_fuhei:
                check(cheBoxFuhei,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_diwanggong:
                check(cheBoxDiwanggong,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_nvwangshou:
                check(cheBoxNvwangshou,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_zhongquangong:
                check(cheBoxZhongquangong,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_aojiaoshou:
                check(cheBoxAojiaoshou,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_tianrandai:
                check(cheBoxTianrandai,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_xiaoqingxin:
                check(cheBoxXiaoqingxin,listMyFeature,5);
                break;
            case R.id.cheBox_activity_personaldata_lookingfor_nuannan:
                check(cheBoxNuannan,listMyFeature,5);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds IlikeFeature from the checked features in list order. With the 2nd and 5th boxes
     * checked it becomes "text2,text5": the first hit replaces the old value and each later hit
     * appends with a comma.
     */
    private void endCheck() {
        int chexboxCount = 0;
        for (int i = 0; i < listMyFeature.size(); i++) {
            if (listMyFeature.get(i).isChecked()){
                if (++chexboxCount > 1){
                    IlikeFeature += "," + listMyFeature.get(i).getText().toString();
                } else {
                    IlikeFeature = listMyFeature.get(i).getText().toString();
                }
            }

            // Runs on each pass while nothing has been checked yet, so with no box checked the
            // result is the empty string, not the value from the bundle.
            if (chexboxCount == 0){
                IlikeFeature = "";
            }
        }

    }


    /**
     * Counts the checked boxes after the click and unchecks the clicked box if the total exceeds
     * checkedMax. With five checked, clicking a sixth makes six, which is over 5, so that sixth is
     * cleared. Unchecking a box lowers the count and never trips the limit.
     */
    private void check(CheckBox cheBox,List<CheckBox> list,int checkedMax){
        int chexboxCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked())
                ++chexboxCount;
        }
        if (chexboxCount > checkedMax){
            cheBox.setChecked(false);
        }

    }

    /**
     * Clears every box in the list and then checks cheBox, so exactly one box in the group stays
     * checked. Clicking an already checked box leaves it checked.
     */
    private void checkBoxOneSelect(CheckBox cheBox,List<CheckBox> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()){
                list.get(i).setChecked(false);
            }
        }
        cheBox.setChecked(true);
        wantTo = cheBox.getText().toString();
    }
}
