/*
 * Shows the signed-in merchant's shop profile: it loads shopInfo on init and again whenever an
 * event with code CHANG_SHOP_INFO arrives, fills the fields, and masks the bank card and bank
 * phone. The right toolbar button opens ChangShopInfoActivity with the last loaded data, and does
 * nothing until a load has succeeded.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopInfoDto;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

public class ShopInfoFragment extends BaseFragment {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title)
    TextView title;
    Unbinder unbinder;
    @BindView(R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.et_shop_phone)
    EditText etShopPhone;
    @BindView(R.id.et_bank_card)
    EditText etBankCard;
    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_card_name)
    EditText etCardName;
    Unbinder unbinder1;

    private MineApi mineApi = Http.http.createApi(MineApi.class);
    /**
     * Null until the first successful load; the manage button checks it before opening the edit
     * screen.
     */
    private ShopInfoDto shopInfoDto;

    @Override
    protected int getViewId() {
        return R.layout.fragment_shop_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.shop_info));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setText(R.string.manager);
        initData();
    }

    /**
     * Shows the loading dialog and dismisses it in both callbacks; a null body leaves the fields
     * as they were.
     */
    private void initData() {
        context.showLoadingDialog();
        mineApi.shopInfo().compose(applySchedulers()).subscribe(new RequestCallBack<ShopInfoDto>() {
            @Override
            public void success(ShopInfoDto response) {
                context.dismissLoadingDialog();
                if (response != null) {
                    shopInfoDto = response;
                    GlideUtil.loadPicture(shopInfoDto.getLogo(), ivImage, R.mipmap.wdxqdpxx_photo_icon);
                    etShopName.setText(shopInfoDto.getShopname());
                    etShopPhone.setText(shopInfoDto.getServiceTel());
                    // Values longer than 8 characters keep their first 3 and last 4 characters
                    // with length minus 8 stars between, so a 16-digit card becomes 3 digits, 8
                    // stars and 4 digits, 15 characters in all; shorter or empty values are shown
                    // as received.
                    if (!CheckUtil.isNull(shopInfoDto.getBankcard()) && shopInfoDto.getBankcard().length() > 8) {
                        StringBuilder builder=new StringBuilder();
                        for (int i=0;i<shopInfoDto.getBankcard().length()-8;i++){
                            builder.append("*");
                        }
                        String bankCard=shopInfoDto.getBankcard().substring(0,3)+builder.toString()+shopInfoDto.getBankcard().substring(shopInfoDto.getBankcard().length()-4,shopInfoDto.getBankcard().length());
                        etBankCard.setText(bankCard);
                    } else {
                        etBankCard.setText(shopInfoDto.getBankcard());
                    }
                    etBank.setText(shopInfoDto.getBank());
                    // Same masking for the bank phone: an 11-digit number becomes 3 digits, 3
                    // stars and 4 digits.
                    if (!CheckUtil.isNull(shopInfoDto.getBankMobile()) && shopInfoDto.getBankMobile().length() > 8) {
                        StringBuilder builder=new StringBuilder();
                        for (int i=0;i<shopInfoDto.getBankMobile().length()-8;i++){
                            builder.append("*");
                        }
                        String moblie=shopInfoDto.getBankMobile().substring(0,3)+builder.toString()+shopInfoDto.getBankMobile().substring(shopInfoDto.getBankMobile().length()-4,shopInfoDto.getBankMobile().length());
                        etPhone.setText(moblie);
                    } else {
                        etPhone.setText(shopInfoDto.getBankMobile());
                    }
                    etCardName.setText(shopInfoDto.getRealName());
                }

            }

            @Override
            public void fail(int errCode, String message) {
                context.dismissLoadingDialog();
                ToastUtils.showToast(context, errCode, message);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Returning true lets onEventComing receive the reload event sent after the shop info is
     * changed.
     */
    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        // Only CHANG_SHOP_INFO triggers a reload; other event codes are ignored here.
        switch (event.getEventCode()) {
            case EventBusConst.CHANG_SHOP_INFO:
                initData();
                break;
        }
    }

    @OnClick(R.id.right_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                if (shopInfoDto != null) {
                    Bundle bundle = new Bundle();
                    // The whole loaded object is passed under the key "ShopInfoDto" for the edit
                    // screen to prefill from.
                    bundle.putSerializable("ShopInfoDto", shopInfoDto);
                    startActivity(bundle, ChangShopInfoActivity.class);
                }
                break;
        }
    }
}
