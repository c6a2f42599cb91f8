/*
 * Edits a shop's profile. Fields are prefilled from the ShopInfoDto passed in the bundle, and the
 * logo can be replaced from the camera or gallery through a square crop. Save validates every
 * field, uploads a new logo if one was cropped, then posts all values to MineApi.updateShopInfo.
 * The image flow is a chain of activity results: a gallery pick or camera shot starts a crop whose
 * output path is kept in cropImage, and only a successful crop copies it to tempImage, which
 * decides whether save uploads. On success an EventBus message is posted and the screen closes;
 * leaving by back or the toolbar asks for confirmation first.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopInfoDto;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.QiniuConstants;
import cn.melbelia.kozhibo.util.QiniuUtils;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.SdCardUtil;
import com.library.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;

public class ChangShopInfoActivity extends BaseActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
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
    @BindView(R.id.right_btn)
    Button rightBtn;
    /**
     * Must be present: init and updateShopInfo read it directly.
     */
    private ShopInfoDto shopInfoDto;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private String shopname;
    /**
     * Set from the form on save and read later by updateShopInfo, which may run in the upload
     * callback after onViewClicked has returned.
     */
    private String serviceTel, bankcard, bank, bankMobile, realName, logo;
    private SelectImageDialog imageDialog;
    private MineApi mineApi = Http.http.createApi(MineApi.class);
    /**
     * Path of the last successfully cropped logo. It stays null until a crop finishes, and while
     * it is null, save keeps the existing logo.
     */
    private String tempImage;
    /**
     * Crop output path chosen before each crop starts. It is copied to tempImage only when the
     * crop returns RESULT_OK, so a cancelled crop keeps the previous choice.
     */
    private String cropImage;

    @Override
    protected void onGetBundle(Bundle bundle) {
        shopInfoDto = (ShopInfoDto) bundle.getSerializable("ShopInfoDto");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_change_shop_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.set_shop_xingxiang));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setText(R.string.baocun);
        imageDialog = new SelectImageDialog(context);
        // The gallery choice opens a single-image picker whose result starts a crop in
        // onActivityResult.
        imageDialog.setOnClickListener(new SelectImageDialog.OnClickListener() {
            @Override
            public void onOpenCameraClick() {
                openCamera();
            }

            @Override
            public void onSelectPhoto() {
                openPhotoDialog();
            }
        });
        GlideUtil.loadPicture(shopInfoDto.getLogo(), ivImage, R.mipmap.wdxqdpxx_photo_icon);
        etShopName.setText(shopInfoDto.getShopname());
        etShopPhone.setText(shopInfoDto.getServiceTel());
        etBankCard.setText(shopInfoDto.getBankcard());
        etBank.setText(shopInfoDto.getBank());
        etPhone.setText(shopInfoDto.getBankMobile());
        etCardName.setText(shopInfoDto.getRealName());
    }

    /**
     * Single-select mode without a camera, so onActivityResult uses only the first entry of the
     * result list.
     */
    private void openPhotoDialog() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }

    @Override
    protected void initListener() {
        // The toolbar's navigation button and the system back key show the same
        // confirm-before-quit dialog, so one tap does not drop unsaved edits.
        titleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HintDialog dialog = new HintDialog(context, getString(R.string.quit_edit));
                dialog.show();

                dialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        ChangShopInfoActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; the activity finishes only if the dialog's confirm is chosen.
        final HintDialog dialog = new HintDialog(context, getString(R.string.quit_edit));
        dialog.show();

        dialog.setCallback(new HintDialog.Callback() {
            @Override
            public void onConfirm() {
                ChangShopInfoActivity.this.finish();
            }
        });
    }

    @OnClick({R.id.iv_image, R.id.right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                imageDialog.show();
                break;
            case R.id.right_btn:

                // Fields are checked top to bottom, and the first empty one shows its message and
                // stops the save. Only the bank card number is trimmed before it is checked and
                // sent.
                shopname = etShopName.getText().toString();
                if (CheckUtil.isNull(shopname)) {
                    showMessage(getString(R.string.not_null_shopname));
                    return;
                }
                serviceTel = etShopPhone.getText().toString();
                if (CheckUtil.isNull(serviceTel)) {
                    showMessage(getString(R.string.not_null_service_phone));
                    return;
                }
                bankcard = etBankCard.getText().toString().trim();
                if (CheckUtil.isNull(bankcard)) {
                    showMessage(getString(R.string.not_null_bank_card));
                    return;
                }
                bank = etBank.getText().toString();
                if (CheckUtil.isNull(bank)) {
                    showMessage(getString(R.string.not_null_bank));
                    return;
                }
                bankMobile = etPhone.getText().toString();
                if (CheckUtil.isNull(bankMobile)) {
                    showMessage(getString(R.string.mobile_not_null));
                    return;
                }
                realName = etCardName.getText().toString();
                if (CheckUtil.isNull(realName)) {
                    showMessage(getString(R.string.not_null_card_name));
                    return;
                }
                // tempImage is set only after a crop of a gallery pick or a camera shot. In that case the
                // shop info is sent only once the upload returns a key, and the return skips the
                // break below.
                if (!CheckUtil.isNull(tempImage)) {
                    QiniuUtils.upload(context, tempImage, new QiniuUtils.CallBack() {
                        @Override
                        public void complete(String key) {
                            // An empty key means the upload failed. The form stays open and
                            // tempImage is kept, so the next save uploads the same file again.
                            if (CheckUtil.isNull(key)) {
                                dismissLoadingDialog();
                                showMessage(getString(R.string.upload_photos_fail));
                            } else {
                                //上传图片成成功
                                logo= QiniuConstants.basePath+ key;
                                updateShopInfo();
                            }
                        }

                        @Override
                        public void process(double persont) {

                        }
                    });
                    return;
                } else {
                    // With no new image, the logo already on the dto is sent back, so the update
                    // does not drop it.
                    logo = shopInfoDto.getLogo();
                    updateShopInfo();
                }

                break;
        }
    }

    private void updateShopInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("realName", realName);
        params.put("bank", bank);
        params.put("serviceTel", serviceTel);
        params.put("shopname", shopname);
        params.put("bankMobile", bankMobile);
        // logo is left out of the request when it is empty, for example for a shop with no logo
        // and no new pick.
        if(!CheckUtil.isNull(logo)){
            params.put("logo", logo);
        }
        params.put("bankcard", bankcard);
        // shopId comes from the dto, not the form, and selects which shop is updated.
        params.put("shopId", shopInfoDto.getShopId());
        showLoadingDialog();
        mineApi.updateShopInfo(params).compose(applySchedulers()).subscribe(new RequestCallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                showMessage(getString(R.string.change_success));
                // Posts CHANG_SHOP_INFO on the default EventBus so subscribers can react to the
                // change before this screen closes.
                EventBus.getDefault().post(new MessageEvent(EventBusConst.CHANG_SHOP_INFO));
                finish();
            }

            @Override
            public void fail(int errCode, String message) {
                dismissLoadingDialog();
                // ToastUtils gets the error code as well as the message, and the form stays open
                // for another try.
                ToastUtils.showToast(context, errCode, message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes chain here: 666 for the gallery pick, 1001 for the camera, and 3001
        // for the crop that both of them start.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY:
                // the picker returns no data when it is cancelled
                if (data == null) {
                    break;
                }
                ArrayList<String> list = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // A result with no paths also skips the crop, leaving the current logo choice
                // unchanged.
                if (list == null || list.isEmpty()) {
                    break;
                }
                // 获取图片所在的文件夹 临时文件夹
                 cropImage  = SdCardUtil.getCacheTempImage(context);
                cropPhoto(3001, Uri.fromFile(new File(list.get(0))), "file:///" + cropImage);
                break;
            //相机requestCode
            case 1001:
                // Only a successful camera shot is cropped, and the shot is read from
                // SdCardUtil.TEMP, not from the intent.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // 获取指定文件夹指定名称的图片
                 cropImage  = SdCardUtil.getCacheTempImage(context);
                cropPhoto(3001, Uri.fromFile(new File(Uri.parse(SdCardUtil.TEMP).getPath())), "file:///" + cropImage);
                break;
            case 3001:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Only at this point does the new path become the one save uploads, and the
                // preview shows it.
                tempImage = cropImage;
                GlideUtil.loadPicture(tempImage,ivImage);
                break;
        }
    }

    /**
     * Requests the system crop action with a 1:1 frame scaled to 256 by 256, writing to filepath
     * instead of returning bitmap data in the intent. code is the request code the result comes
     * back with.
     */
    public void cropPhoto(int code, Uri uri, String filepath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 5);// 裁剪框比例
        intent.putExtra("aspectY", 5);
        intent.putExtra("outputX", 256);// 输出图片大小
        intent.putExtra("outputY", 256);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(filepath));
        startActivityForResult(intent, code);
    }
}
