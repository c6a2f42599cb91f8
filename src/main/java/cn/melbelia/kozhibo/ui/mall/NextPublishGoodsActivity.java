/*
 * Second step of publishing a goods item: the previous screen's field map arrives in the bundle as
 * a SerializableMap, and its price is shown here. The user enters the anchor and platform
 * commission ratios. These are validated, added to that same map, and the map is sent through
 * MallApi.addgoods. On success an ADD_GOODS_SUCCESS event is posted on EventBus and the screen
 * closes. Leaving through the back key or the "last" button asks for confirmation first if either
 * commission field has text.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.dto.SerializableMap;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NextPublishGoodsActivity extends BaseActivity{
    /**
     * Filled in init from serializableMap, then extended with the two commission entries before
     * being sent, so the request carries the previous step's fields plus these two.
     */
    private Map<String, Object> map;
    /**
     * Set in onGetBundle from the "map" entry; init dereferences it, so it has to be set by then.
     */
    private SerializableMap serializableMap;
    private MallApi mallApi= Http.http.createApi(MallApi.class);

    @BindView(R.id.right_btn)
    Button rightBtn;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.et_anchorCommission)
    EditText etAnchorCommission;

    @BindView(R.id.et_platformCommission)
    EditText etPlatformCommission;

    @BindView(R.id.btn_last)
    Button btnLast;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.arrow)
    ImageView arrow;

    @BindView(R.id.ll_warn_send)
    LinearLayout llWarnSend;

    /**
     * These hold the trimmed text that passed validation; they are put into the map as strings,
     * not parsed numbers.
     */
    private String anchorCommission;
    private String platformCommission;


    @Override
    protected void onGetBundle(Bundle bundle) {
        serializableMap= (SerializableMap) bundle.getSerializable("map");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_next_publish_goods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.set_fen_yong));
        map = serializableMap.getMap();
        // The price is printed exactly as stored in the map, with no number formatting, e.g. "¥
        // 12.5".
        tvPrice.setText("¥ "+map.get("price"));

    }

    @Override
    protected void initListener() {

    }



    @OnClick({R.id.btn_confirm, R.id.btn_last})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The text is trimmed before the empty check, and the trimmed value is what gets
                // validated and sent.
                anchorCommission = etAnchorCommission.getText().toString().trim();
                if (CheckUtil.isNull(anchorCommission)){
                    showMessage(getString(R.string.not_null_qianyue));
                    return;
                }
                // Each ratio is a fraction in the inclusive range 0 to 1, so "0.3" passes while
                // "30" or "-0.1" is rejected.
                if (StringUtil.toDouble(anchorCommission) < 0 || StringUtil.toDouble(anchorCommission) > 1){
                    showMessage(getString(R.string.bili_0));
                    return;
                }

                platformCommission = etPlatformCommission.getText().toString().trim();
                if (CheckUtil.isNull(platformCommission)){
                    showMessage(getString(R.string.not_null_pingtai));
                    return;
                }
                if (StringUtil.toDouble(platformCommission) < 0 || StringUtil.toDouble(platformCommission) > 1){
                    showMessage(getString(R.string.pingtai_bili2));
                    return;
                }
                // The two ratios together may not exceed the whole price: 0.6 + 0.5 = 1.1 is
                // rejected, while 0.6 + 0.4 = 1.0 passes because the test is strictly greater than
                // 1.
                if (StringUtil.toDouble(platformCommission) + StringUtil.toDouble(anchorCommission) > 1){
                    showMessage(getString(R.string.pingtai_qianyue));
                    return;
                }

                map.put("anchorCommission", anchorCommission);
                map.put("platformCommission", platformCommission);

                // Both success and fail dismiss this dialog, so it never stays up after the
                // request returns.
                showLoadingDialog();
                mallApi.addgoods(map)
                        .compose(context.<EmptyDto>applySchedulers())
                        .subscribe(new RequestCallBack<EmptyDto>() {
                            @Override
                            public void success(EmptyDto response) {
                                dismissLoadingDialog();
                                showMessage(getString(R.string.three_day_shenhe));
                                // Posted before the screen closes, so EventBus subscribers learn
                                // the goods were added even though this activity is going away.
                                EventBus.getDefault().post(new MessageEvent(EventBusConst.ADD_GOODS_SUCCESS));
                                finishResult();
                            }

                            @Override
                            public void fail(int errCode, String message) {
                                dismissLoadingDialog();
                                ToastUtils.showToast(context,errCode,message);
                            }
                        });
                break;
            case R.id.btn_last:
                // Only raw emptiness is checked here, so any typed commission triggers the prompt;
                // with both fields empty the screen just closes.
                if (!CheckUtil.isNull(etAnchorCommission.getText().toString()) || !CheckUtil.isNull(etPlatformCommission.getText().toString())){
                    HintDialog dialog=new HintDialog(context,getString(R.string.quit_edit));
                    dialog.show();
                    // The callback only finishes the screen on confirm; closing the dialog any
                    // other way keeps the user on this screen with their input.
                    dialog.setCallback(new HintDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                }else {
                    finish();
                }

                break;
        }
    }

    /**
     * Applies the same rule as the btn_last button, so the back key cannot skip the discard
     * prompt.
     */
    @Override
    public void onBackPressed() {
        if (!CheckUtil.isNull(etAnchorCommission.getText().toString()) || !CheckUtil.isNull(etPlatformCommission.getText().toString())){
            HintDialog dialog=new HintDialog(context,getString(R.string.quit_edit));
            dialog.show();
            dialog.setCallback(new HintDialog.Callback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }else {
            finish();
        }
    }
}
