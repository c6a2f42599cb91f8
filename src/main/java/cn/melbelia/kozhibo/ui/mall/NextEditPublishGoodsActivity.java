/*
 * Second step of editing a goods item. It shows the price carried over in a map from the previous
 * screen and collects anchor and platform commission ratios. After a confirmation dialog, it sends
 * the whole map with both ratios added to updateGoods. onGetBundle has to provide the map before
 * init reads it. Leaving with text in either field asks for confirmation, both from the back
 * button and from the previous-step button.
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
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;

import java.util.Map;

public class NextEditPublishGoodsActivity extends BaseActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.btn_last)
    Button btnLast;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_anchorCommission)
    EditText etAnchorCommission;
    @BindView(R.id.et_platformCommission)
    EditText etPlatformCommission;
    @BindView(R.id.ll_warn_send)
    LinearLayout llWarnSend;
    @BindView(R.id.arrow)
    ImageView arrow;
    private String anchorCommission;
    private String platformCommission;
    /**
     * Holds the fields from the previous step under the bundle key "map". The two commission
     * entries are added to its map before it is submitted.
     */
    private SerializableMap serializableMap;
    private Map<String, Object> map;
    private MineApi mMineApi = Http.http.createApi(MineApi.class);


    @Override
    protected void onGetBundle(Bundle bundle) {
        serializableMap = (SerializableMap) bundle.getSerializable("map");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_next_publish_goods;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.set_fenyong));
        map = serializableMap.getMap();
        // The price comes from the map's "price" entry and is shown after a yuan sign.
        tvPrice.setText("¥ " + map.get("price"));
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.btn_confirm, R.id.btn_last})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Each failed check breaks out of the switch, so only the first problem is
                // reported and nothing is sent.
                anchorCommission = etAnchorCommission.getText().toString().trim();

                if (CheckUtil.isNull(anchorCommission)) {
                    showMessage(getString(R.string.not_null_qianyue));
                    break;
                }
                // The values are ratios, not percentages: each must be between 0 and 1 inclusive.
                // For example, 0.3 passes and 30 is rejected.
                if (StringUtil.toDouble(anchorCommission) < 0 || StringUtil.toDouble(anchorCommission) > 1) {
                    showMessage(getString(R.string.bili_0));
                    break;
                }

                platformCommission = etPlatformCommission.getText().toString().trim();
                if (CheckUtil.isNull(platformCommission)) {
                    showMessage(getString(R.string.not_null_pingtai));

                    break;
                }
                if (StringUtil.toDouble(platformCommission) < 0 || StringUtil.toDouble(platformCommission) > 1) {
                    showMessage(getString(R.string.pingtai_bili2));

                    break;
                }

                // The two shares together may not exceed the whole price. For example, 0.6 + 0.5 =
                // 1.1 is rejected, while 0.6 + 0.4 = 1.0 passes.
                if (StringUtil.toDouble(platformCommission) + StringUtil.toDouble(anchorCommission) > 1) {
                    showMessage(getString(R.string.pingtai_qianyue));
                    break;
                }


                // Nothing is sent until the user confirms the review notice. Cancelling keeps the
                // entered values on screen.
                HintDialog hintDialog = new HintDialog(context, getString(R.string.xiajia_shenhe));
                hintDialog.show();
                hintDialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // The commissions go into the map as the trimmed strings, not as parsed
                        // numbers.
                        map.put("anchorCommission", anchorCommission);
                        map.put("platformCommission", platformCommission);
                        showLoadingDialog();
                        // On success the screen shows a message and closes through finishResult.
                        // On failure the message is shown and the screen stays open so the user
                        // can retry.
                        mMineApi.updateGoods(map).
                                compose(context.applySchedulers())
                                .subscribe(new RequestCallBack<Void>() {
                                    @Override
                                    public void success(Void response) {
                                        dismissLoadingDialog();
                                        showMessage(getString(R.string.three_day_shenhe));
                                        finishResult();
                                    }

                                    @Override
                                    public void fail(int errCode, String message) {
                                        dismissLoadingDialog();
                                        showToast(message);
                                    }
                                });
                    }
                });
                break;
            case R.id.btn_last:
                // Same rule as the back button: leave at once when both fields are empty, and
                // otherwise ask before discarding the input.
                if (CheckUtil.isNull(etAnchorCommission.getText().toString()) && CheckUtil.isNull(etPlatformCommission.getText().toString())) {
                    finish();
                } else {
                    HintDialog dialog = new HintDialog(context, getString(R.string.quit_edit));
                    dialog.show();
                    dialog.setCallback(new HintDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same leave-or-confirm rule as the previous-step button, so the typed
        // ratios are never dropped without a prompt.
        if (CheckUtil.isNull(etAnchorCommission.getText().toString()) && CheckUtil.isNull(etPlatformCommission.getText().toString())) {
            finish();
        } else {
            HintDialog dialog = new HintDialog(context, getString(R.string.quit_edit));
            dialog.show();
            dialog.setCallback(new HintDialog.Callback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
    }
}
