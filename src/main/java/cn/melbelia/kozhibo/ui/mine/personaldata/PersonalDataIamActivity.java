/*
 * Lets the user pick one body type from four radio buttons and up to five traits from twelve check
 * boxes, then returns both to the calling screen. Incoming values arrive in the bundle as a
 * body-type label and a comma-separated trait string. They are shown by matching them against each
 * button's text. Radio clicks store a label in myBodyType, box clicks enforce the five-item limit,
 * and the save button builds a comma-joined trait string and sends both values back in an Intent
 * under the two key fields.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料-我是
 */
public class PersonalDataIamActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.radioBtn_activity_personaldata_iam_houzi)
    RadioButton radioBtnHouzi;
    @BindView(R.id.radioBtn_activity_personaldata_iam_jirou)
    RadioButton radioBtnJirou;
    @BindView(R.id.radioBtn_activity_personaldata_iam_juncheng)
    RadioButton radioBtnJuncheng;
    @BindView(R.id.radioBtn_activity_personaldata_iam_xiong)
    RadioButton radioBtnXiong;
    @BindView(R.id.cheBox_activity_personaldata_iam_yemen)
    CheckBox cheBoxYemen;
    @BindView(R.id.cheBox_activity_personaldata_iam_yangguang)
    CheckBox cheBoxYangguang;
    @BindView(R.id.cheBox_activity_personaldata_iam_dashu)
    CheckBox cheBoxDashu;
    @BindView(R.id.cheBox_activity_personaldata_iam_mensao)
    CheckBox cheBoxMensao;
    @BindView(R.id.cheBox_activity_personaldata_iam_zhongquangong)
    CheckBox cheBoxZhongquangong;
    @BindView(R.id.cheBox_activity_personaldata_iam_nvwangshou)
    CheckBox cheBoxNvwangshou;
    @BindView(R.id.cheBox_activity_personaldata_iam_diwanggong)
    CheckBox cheBoxDiwanggong;
    @BindView(R.id.cheBox_activity_personaldata_iam_fuhei)
    CheckBox cheBoxFuhei;
    @BindView(R.id.cheBox_activity_personaldata_iam_aojiaoshou)
    CheckBox cheBoxAojiaoshou;
    @BindView(R.id.cheBox_activity_personaldata_iam_tianrandai)
    CheckBox cheBoxTianrandai;
    @BindView(R.id.cheBox_activity_personaldata_iam_xiaoqingxin)
    CheckBox cheBoxXiaoqingxin;
    @BindView(R.id.cheBox_activity_personaldata_iam_nuannan)
    CheckBox cheBoxNuannan;

    /**
     * Filled by initData in a fixed order. That order decides the order of traits in the saved
     * string. Both lists are null until initData runs.
     */
    private List<RadioButton> listRadioBtn;
    private List<CheckBox> listCheckBox;

    //点击选择的标签
    private String myBodyType;
    /**
     * Comma-joined trait labels. It is null when the bundle carries none, and endCheck rebuilds it
     * from the checked boxes on save.
     */
    private String myFeature;
    /**
     * Extra names under which the result Intent carries the two values; the receiving screen has
     * to read the same names.
     */
    private final String keyIamBodyType = "IamBodyType";
    private final String keyIamFeature = "IamFeature";
    /**
     * Passed as the result code to setResult, so the receiver gets 1 rather than RESULT_OK.
     */
    private final int RequestCode = 1;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Must come first: the matching loops below walk listRadioBtn and listCheckBox, which stay
        // null until initData copies the bound view fields into them.
        initData();
        myBodyType = (String) bundle.get("mybodytype");
        // Checks each radio button whose text equals the passed label. A null or unknown label
        // checks none, and myBodyType keeps that value until a radio is clicked.
        for (int i = 0; i < listRadioBtn.size(); i++) {
            if (listRadioBtn.get(i).getText().toString().equals(myBodyType)) {
                listRadioBtn.get(i).setChecked(true);
            }
        }
        myFeature = (String) bundle.get("myfeature");
        // With no trait string, no box is checked and myFeature stays null until endCheck replaces
        // it on save.
        if (myFeature == null) {
            return;
        } else {
            // For example 'a,b' splits into two labels, and every box whose text equals one of
            // them is checked. An empty string gives one empty label, which matches no box that
            // has text.
            String[] myfeatures = ((String) bundle.get("myfeature")).split(",");
            for (int i = 0; i < listCheckBox.size(); i++) {
                for (int j = 0; j < myfeatures.length; j++) {
                    if (listCheckBox.get(i).getText().toString().equals(myfeatures[j])) {
                        listCheckBox.get(i).setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Gathers the bound views into lists so counting and matching can loop over them. It copies
     * the current field values, so the fields must already be bound.
     */
    private void initData() {
        listRadioBtn = new ArrayList<>();
        listRadioBtn.add(radioBtnHouzi);
        listRadioBtn.add(radioBtnJirou);
        listRadioBtn.add(radioBtnJuncheng);
        listRadioBtn.add(radioBtnXiong);
        listCheckBox = new ArrayList<>();
        listCheckBox.add(cheBoxYemen);
        listCheckBox.add(cheBoxYangguang);
        listCheckBox.add(cheBoxDashu);
        listCheckBox.add(cheBoxMensao);
        listCheckBox.add(cheBoxZhongquangong);
        listCheckBox.add(cheBoxNvwangshou);
        listCheckBox.add(cheBoxDiwanggong);
        listCheckBox.add(cheBoxFuhei);
        listCheckBox.add(cheBoxAojiaoshou);
        listCheckBox.add(cheBoxTianrandai);
        listCheckBox.add(cheBoxXiaoqingxin);
        listCheckBox.add(cheBoxNuannan);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_iam;
    }

    @Override
    protected void init() {
        // Turns the shared right-hand toolbar button into a visible save button with a transparent
        // background.
        setToolbar(titleToolbar, getString(R.string.woshi));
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
        // ButterKnife fills the annotated view fields and wires the onClick handler below.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.right_btn
            , R.id.radioBtn_activity_personaldata_iam_houzi,
            R.id.radioBtn_activity_personaldata_iam_juncheng,
            R.id.radioBtn_activity_personaldata_iam_xiong,
            R.id.radioBtn_activity_personaldata_iam_jirou,
            R.id.cheBox_activity_personaldata_iam_yemen,
            R.id.cheBox_activity_personaldata_iam_yangguang,
            R.id.cheBox_activity_personaldata_iam_dashu,
            R.id.cheBox_activity_personaldata_iam_mensao,
            R.id.cheBox_activity_personaldata_iam_fuhei,
            R.id.cheBox_activity_personaldata_iam_diwanggong,
            R.id.cheBox_activity_personaldata_iam_nvwangshou,
            R.id.cheBox_activity_personaldata_iam_zhongquangong,
            R.id.cheBox_activity_personaldata_iam_aojiaoshou,
            R.id.cheBox_activity_personaldata_iam_tianrandai,
            R.id.cheBox_activity_personaldata_iam_xiaoqingxin,
            R.id.cheBox_activity_personaldata_iam_nuannan})
    public void onClick(View view) {
        // Every listed id routes here: radio ids record a label, box ids apply the five-item
        // limit, and right_btn saves and closes.
        switch (view.getId()) {
            case R.id.right_btn:
                // Must run before the extras are written so myFeature reflects the boxes checked
                // at this moment rather than the incoming value.
                endCheck();
                Intent intent = new Intent();
                intent.putExtra(keyIamBodyType, myBodyType);
                intent.putExtra(keyIamFeature, myFeature);
                setResult(RequestCode, intent);
                finish();
                break;
            case R.id.radioBtn_activity_personaldata_iam_houzi:
                // The label comes from a string resource, not from the button's text. It therefore
                // matches the incoming value in onGetBundle only when the resource and the button
                // text agree.
                myBodyType = getString(R.string.houzi);
                break;
            case R.id.radioBtn_activity_personaldata_iam_juncheng:
                myBodyType = getString(R.string.juncheng);
                break;
            case R.id.radioBtn_activity_personaldata_iam_xiong:
                myBodyType = getString(R.string.xiong);
                break;
            case R.id.radioBtn_activity_personaldata_iam_jirou:
                myBodyType = getString(R.string.jirou);
                break;
            case R.id.cheBox_activity_personaldata_iam_yemen:
                check(cheBoxYemen);
                break;
            case R.id.cheBox_activity_personaldata_iam_yangguang:
                check(cheBoxYangguang);
                break;
            case R.id.cheBox_activity_personaldata_iam_dashu:
                check(cheBoxDashu);
                break;
            case R.id.cheBox_activity_personaldata_iam_mensao:
                check(cheBoxMensao);
                break;
            case R.id.cheBox_activity_personaldata_iam_fuhei:
                check(cheBoxFuhei);
                break;
            case R.id.cheBox_activity_personaldata_iam_diwanggong:
                check(cheBoxDiwanggong);
                break;
            case R.id.cheBox_activity_personaldata_iam_nvwangshou:
                check(cheBoxNvwangshou);
                break;
            case R.id.cheBox_activity_personaldata_iam_zhongquangong:
                check(cheBoxZhongquangong);
                break;
            case R.id.cheBox_activity_personaldata_iam_aojiaoshou:
                check(cheBoxAojiaoshou);
                break;
            case R.id.cheBox_activity_personaldata_iam_tianrandai:
                check(cheBoxTianrandai);
                break;
            case R.id.cheBox_activity_personaldata_iam_xiaoqingxin:
                check(cheBoxXiaoqingxin);
                break;
            case R.id.cheBox_activity_personaldata_iam_nuannan:
                check(cheBoxNuannan);
                break;
            default:
                break;
        }
    }

    /**
     * The click handler runs after the box has toggled, so the count already includes its new
     * state. With five boxes checked, checking a sixth gives a count of 6 and that box is
     * unchecked again. Unchecking can never push the count past five.
     */
    private void check(CheckBox cheBox) {

        int chexboxCount = 0;
        for (int i = 0; i < listCheckBox.size(); i++) {
            if (listCheckBox.get(i).isChecked()) {
                chexboxCount += 1;
            }
        }
        if (chexboxCount > 5) {
            cheBox.setChecked(false);
        }
    }

    /**
     * Walks the boxes in list order and joins the checked labels with commas. If only the second
     * and fifth boxes are checked, the result is 'label2,label5'.
     */
    private void endCheck() {
        int chexboxCount = 0;
        for (int i = 0; i < listCheckBox.size(); i++) {
            if (listCheckBox.get(i).isChecked()) {
                chexboxCount += 1;
                if (chexboxCount > 1) {
                    myFeature = myFeature + "," + listCheckBox.get(i).getText().toString();
                } else {
                    // The first checked box overwrites whatever myFeature held, so the incoming
                    // string is discarded rather than appended to.
                    myFeature = listCheckBox.get(i).getText().toString();
                }
            }
            // Runs on every pass while nothing has been counted yet. If no box is checked,
            // myFeature therefore ends as an empty string, not null.
            if (chexboxCount == 0) {
                myFeature = "";
            }
        }
    }
}
