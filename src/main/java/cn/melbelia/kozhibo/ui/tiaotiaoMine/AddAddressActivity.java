/*
 * Lets the user create a new shipping address, or edit one passed in the bundle, and save it to
 * the server. init relies on addressDto having been set by onGetBundle: when present it prefills
 * the form and picks update over add. The area picker is built from a bundled JSON asset, and
 * choosing a region sets areaId. Tapping save checks name, phone, areaId and street, then sends
 * them to the update or add call. Either success shows a toast and ends the screen through
 * finishResult.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.AddressDto;
import cn.melbelia.kozhibo.util.ToastUtils;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.Dp2PxUtil;
import com.library.widget.TipLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddAddressActivity extends BaseActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    @BindView(R.id.ll_set_default)
    LinearLayout llSetDefault;

    /**
     * Replaced by a new picker on each successful initAddressPicker call; the area row shows
     * whichever one was built last.
     */
    private AddressPicker addressPicker;
    /**
     * Province tree parsed from the asset; it stays empty when reading the asset fails, and the
     * area click treats that as "not loaded yet".
     */
    private ArrayList<Province> data;
    MineApi mineApi = Http.http.createApi(MineApi.class);
    /**
     * Zero means no server id is known, and addrId is then left out of the save request.
     */
    private int addrId = 0;

    /**
     * 地区id
     */
    private long areaId = -1;

    /**
     * Bundle key callers use to pass the AddressDto to edit.
     */
    public static final String ADDRESS = "AddressDto";

    /**
     * Non-null only in edit mode, and the save button then calls updateMyAddress instead of
     * saveAddress.
     */
    private AddressDto addressDto;

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            // Leaves addressDto null if the key is absent, so the screen falls back to new-address
            // mode.
            addressDto = bundle.getParcelable(ADDRESS);
        }

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_add_add_address;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // In edit mode the fields and the default tick are prefilled and areaId is kept, so the
        // user can save without reopening the picker.
        if (addressDto != null) {
            etAddress.setText(addressDto.getAddr());
            etName.setText(addressDto.getName());
            etPhone.setText(addressDto.getMobile());
            addrId = addressDto.getAddrId();
            areaId = addressDto.getAreaId();
            // A defAddr of 1 ticks the box, matching the 1/0 value the save sends back.
            checkBox.setChecked(addressDto.getDefAddr() == 1);
            setToolbar(titleToolbar, getString(R.string.edit_address));
        } else {
            setToolbar(titleToolbar, getString(R.string.xinzeng_address));
        }

        // The shared toolbar right button is reused as a text-only save button.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.baocun);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);

        // Built here so the first area tap can show the picker without waiting.
        initAddressPicker();
    }

    @Override
    protected void initListener() {

    }


    @OnClick({R.id.ll_address, R.id.tv_area, R.id.right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                // Tapping the whole row flips the checkbox, so the user need not hit the box
                // itself.
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case R.id.tv_area:
                // An empty list means the last asset load read nothing, so the load is retried and
                // the user is asked to tap again instead of seeing an empty picker.
                if (data.size() == 0) {
                    showToast(getString(R.string.loading_data));
                    initAddressPicker();
                } else {
                    addressPicker.show();
                }

                break;
            case R.id.right_btn:
                String name = etName.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                int defAddr;
                // The checkbox maps to the server's 1/0 default flag.
                if (checkBox.isChecked()) {
                    defAddr = 1;
                } else {
                    defAddr = 0;
                }

                // Checks run in the order name, phone, area, street, and the first failure
                // returns. For example, with an empty name and no area chosen, only the name toast
                // appears.
                if (CheckUtil.isNull(name)) {
                    showToast(getString(R.string.no_write_shouhuoren));
                    return;
                }
                if (CheckUtil.isNull(phone)) {
                    showToast(getString(R.string.no_write_phone));
                    return;
                }

                // -1 is the "nothing chosen" value until the picker or the edit prefill sets a
                // real area id.
                if (areaId == -1) {
                    showToast(getString(R.string.select_shouhuo));
                    return;
                }

                if (CheckUtil.isNull(address)) {
                    showToast(getString(R.string.no_write_address));
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("name", name);
                params.put("mobile", phone);
                params.put("addr", address);
                params.put("defAddr", defAddr);
                params.put("areaId", areaId);

                // Depends on addrId, not edit mode, so an edited address whose id is 0 still goes
                // to update but without an addrId.
                if (addrId != 0) {
                    params.put("addrId", addrId);
                }
                if (addressDto != null) {
                    updateMyAddress(params);
                } else {
                    saveAddress(params);
                }

                break;
        }
    }


    private void updateMyAddress(Map<String, Object> params) {
        // The loading dialog is dismissed in both callbacks, so it never stays up after a reply.
        showLoadingDialog();
        mineApi.updateMyAddress(params)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.change_success));
                        finishResult();

                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        // The server's error code goes to the toast along with its message.
                        ToastUtils.showToast(context, errCode, message);
                    }
                });
    }

    private void saveAddress(Map<String, Object> params) {
        showLoadingDialog();
        mineApi.addMyAddress(params)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.add_success));
                        finishResult();

                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, message);
                    }
                });
    }

    /**
     * 选择地址
     */
    private void initAddressPicker() {


        // A fresh list on each call keeps a retry from adding the provinces twice.
        data = new ArrayList<>();
        try {
            String json = ConvertUtils.toString(getAssets().open("cityChoose.json"));
            data.addAll(JSON.parseArray(json, Province.class));
            addressPicker = new AddressPicker(this, data);
            addressPicker.setHideProvince(false);
            addressPicker.setHideCounty(false);
            addressPicker.setTitleText(R.string.city_select);
            // Converts 50 pixels to dp for this screen's density; at density 2.0 the text size
            // becomes 25.
            addressPicker.setTextSize(Dp2PxUtil.px2dip(context, 50));
            addressPicker.setTitleTextSize(Dp2PxUtil.px2dip(context, 50));
            addressPicker.setCancelTextSize(Dp2PxUtil.px2dip(context, 50));
            addressPicker.setSubmitTextSize(Dp2PxUtil.px2dip(context, 50));
            // One color is used for the lines, the submit and cancel text and the selected item,
            // and a second for unselected items and the title.
            addressPicker.setLineColor(Color.parseColor("#df3234"));
            addressPicker.setSubmitTextColor(Color.parseColor("#df3234"));
            addressPicker.setCancelTextColor(Color.parseColor("#df3234"));
            // With cycling off, each wheel stops at its first and last entries instead of
            // wrapping.
            addressPicker.setCycleDisable(true);
            addressPicker.setTextColor(Color.parseColor("#df3234"), Color.parseColor("#cccccc"));
            addressPicker.setTitleTextColor(Color.parseColor("#cccccc"));
            addressPicker.setTopLineColor(Color.parseColor("#df3234"));
            addressPicker.setTopLineVisible(true);
            addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // A county named "-" marks a city with no county level, so the area id comes
                    // from the city and the label leaves the county out. For example, province
                    // "P", city "C" and county "-" give the label "PC" and the city's area id.
                    if (county.getName().equals("-")) {
                        // Area ids are stored as strings in the data and parsed to long here.
                        areaId = Long.parseLong(city.getAreaId());
                        tvArea.setText(province.getName() + city.getName());
                    } else {
                        areaId = Long.parseLong(county.getAreaId());
                        tvArea.setText(province.getName() + city.getName() + county.getName());
                    }
                }
            });


        } catch (IOException e) {
            // On failure data stays empty, which the area click then retries.
            e.printStackTrace();

        }
    }


}
