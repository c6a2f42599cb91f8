/*
 * Collects a supplier application: six text fields and two images, each taken by camera or picked
 * from the gallery, then cropped to a 512 by 512 square in a cache file. Each image slot has its
 * own request codes, temp path and one-entry path list, so onActivityResult routes a camera or
 * gallery result to the matching crop, and the crop result to the matching list and preview.
 * Submit checks every field and both images, uploads the iv_zhizhao image and then the iv_file
 * image with QiniuUtils, turns each key into a URL with QiniuConstants.basePath, and only then
 * posts the application through MineApi.shopApplication.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.util.QiniuConstants;
import cn.melbelia.kozhibo.util.QiniuUtils;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class SupplierActivity extends BaseActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.et_bank_card)
    EditText etBankCard;
    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_card_name)
    EditText etCardName;
    @BindView(R.id.iv_zhizhao)
    ImageView ivZhizhao;
    @BindView(R.id.iv_file)
    ImageView ivFile;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Path of the cropped iv_zhizhao image; it is cleared before each add, so it holds at most one
     * entry, and while it is empty submit stops with a prompt.
     */
    ArrayList<String> backPath = new ArrayList<>();
    /**
     * Path of the cropped iv_file image, kept in the same way.
     */
    ArrayList<String> frontPath = new ArrayList<>();
    private static final int RC_BACK = 101;
    private static final int RC_FRONT = 102;

    /**
     * URL of the iv_file image, built from QiniuConstants.basePath plus the key once the second
     * upload succeeds.
     */
    private String cardFront;
    /**
     * URL of the iv_zhizhao image from the first upload; it is set before the second upload
     * starts.
     */
    private String cardObverse;
    /**
     * Cache file the iv_zhizhao crop writes to; it is chosen when the crop starts and read again
     * when the crop result arrives.
     */
    private String tempImage;
    /**
     * Cache file for the iv_file crop, used in the same way.
     */
    private String tempImage2;
    /**
     * Crop result code for iv_file; the iv_zhizhao crop uses 3001.
     */
    public static final int REQUEST_CODE_PHOTO_DEAL2 = 3002;
    /**
     * Camera result code for iv_file.
     */
    public static final int REQUEST_CODE_CAMERA2 = 1004;
    /**
     * Gallery codes for iv_zhizhao and iv_file; the code passed to openPhotoDialog decides which
     * crop and slot the picked image goes to.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 4001;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY2 = 4002;
    private MineApi mineApi = Http.http.createApi(MineApi.class);
    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_supplier;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.apply_to_gongyingshang));
    }

    @Override
    protected void initListener() {
        // From Android N, giving a file URI to another app can throw under the default VM policy;
        // a freshly built policy has no checks, so the camera and crop intents below can be handed
        // file URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }


    @OnClick({R.id.btn_commit, R.id.iv_zhizhao, R.id.iv_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Checks run in field order and stop at the first blank one, showing its prompt;
                // the text is trimmed only for this test, and shopApplication sends the untrimmed
                // text.
                if(CheckUtil.isNull(etName.getText().toString().trim())) {
                    showToast(getString(R.string.print_zhubo_name));
                    break;
                }

                if(CheckUtil.isNull(etIdCard.getText().toString().trim())) {
                    showToast(getString(R.string.print_zhubo_card));
                    break;
                }

                if(CheckUtil.isNull(etBankCard.getText().toString().trim())) {
                    showToast(getString(R.string.print_bank_card));
                    break;
                }

                if(CheckUtil.isNull(etBank.getText().toString().trim())) {
                    showToast(getString(R.string.print_bank_name));
                    break;
                }

                if(CheckUtil.isNull(etPhone.getText().toString().trim())) {
                    showToast(getString(R.string.print_bank_moblie));
                    break;
                }
                if(CheckUtil.isNull(etCardName.getText().toString().trim())) {
                    showToast(getString(R.string.print_card_name));
                    break;
                }
                // Both images must be cropped before any upload starts.
                if(backPath.size() <= 0) {
                    showToast(getString(R.string.upload_yingye));
                    break;
                }
                if(frontPath.size() <= 0) {
                    showToast(getString(R.string.upload_shuiwu));
                    break;
                }
                // The dialog stays up across both uploads and is dismissed when either one fails
                // or the second one ends; a null key means that upload failed and the chain stops
                // there.
                showLoadingDialog();
                QiniuUtils.upload(context, backPath.get(0), new QiniuUtils.CallBack() {
                    @Override
                    public void process(double persont) {

                    }

                    @Override
                    public void complete(String key) {
                        if(key == null) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.upload_photos_fail));
                            LogUtil.e("dsfadfadsf", "失败");
                        } else {
                            LogUtil.e("dsfadfadsf", "成功");
                            cardObverse = QiniuConstants.basePath + key;
                            LogUtil.e("Adfadfad", "cardObverse="+cardObverse);
                            // The second upload starts only after the first succeeds; pressing
                            // submit again after a failure uploads both images again.
                            QiniuUtils.upload(context, frontPath.get(0), new QiniuUtils.CallBack() {
                                @Override
                                public void process(double persont) {

                                }
                                @Override
                                public void complete(String key) {
                                    dismissLoadingDialog();
                                    if(key == null) {
                                        showMessage(getString(R.string.upload_photos_fail));

                                    } else {
                                        cardFront = QiniuConstants.basePath + key;
                                        LogUtil.e("Adfadfad", "cardFront=" + cardFront);
                                        // This is the only place shopApplication is called, so the
                                        // application goes out only after both URLs are set.
                                        shopApplication();
                                    }
                                }
                            });
                        }
                    }
                });

                break;
            // Camera or gallery for the iv_zhizhao image; the gallery path uses
            // REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY, so its result is cropped into tempImage.
            case R.id.iv_zhizhao: {
                SelectImageDialog imageDialog = new SelectImageDialog(context);
                imageDialog.setOnClickListener(new SelectImageDialog.OnClickListener() {
                    @Override
                    public void onOpenCameraClick() {
                        openCamera();
                    }
                    @Override
                    public void onSelectPhoto() {
                        openPhotoDialog(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
                    }
                });
                imageDialog.show();
            }
            break;
            // Same choice for the iv_file image, routed through the second set of codes into
            // tempImage2.
            case R.id.iv_file: {
                SelectImageDialog imageDialog = new SelectImageDialog(context);
                imageDialog.setOnClickListener(new SelectImageDialog.OnClickListener() {
                    @Override
                    public void onOpenCameraClick() {
                        openCamera2();
                    }
                    @Override
                    public void onSelectPhoto() {
                        openPhotoDialog(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY2);
                    }
                });
                imageDialog.show();
            }
            break;
        }
    }

    /**
     * Sends the typed text as entered, plus the two image URLs. On success this screen is replaced
     * by StayCheckActivity; on failure it stays open with its input, and pressing submit again
     * uploads the images again.
     */
    private void shopApplication() {
        Map<String, Object> map = new HashMap<>();
        map.put("realName", etName.getText().toString());
        map.put("idCode", etIdCard.getText().toString());
        map.put("cardFront", cardFront);
        map.put("cardObverse", cardObverse);
        map.put("bankcard", etBankCard.getText().toString());
        map.put("bankMobile", etPhone.getText().toString());
        map.put("bank", etBank.getText().toString());
        showLoadingDialog();
        mineApi.shopApplication(map)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {
                        dismissLoadingDialog();
                        startActivity(null, StayCheckActivity.class);
                        finish();
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, message);
                    }
                });
    }


    /**
     * 打开系统相机
     */
    public void openCamera2() {
        // The photo is written to SdCardUtil.TEMP instead of coming back in the intent, so the
        // result handler reads it from that path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", false);
        // 最好是提前做一个判断：sdcard是否存在，不存在就应该直接返回null
        // 或者弹toast说明问题

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(SdCardUtil.TEMP));
        startActivityForResult(intent, REQUEST_CODE_CAMERA2);
    }
    /**
     * Opens the image selector with no camera entry and a limit of one picture; the request code
     * given comes back with the result and picks which image slot it fills.
     */
    private void openPhotoDialog(int code) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);

        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);

        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);

        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 0);

        startActivityForResult(intent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the earlier image for that slot stays in
        // place.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                /**调用相机获取图片 返回**/
                case 1001: {
                    tempImage = SdCardUtil.getCacheTempImage(context);
                    cropPhoto(3001, Uri.fromFile(new File(Uri.parse(SdCardUtil.TEMP).getPath())), "file:///" + tempImage, 512, 512);
                    break;
                }
                case REQUEST_CODE_CAMERA2: {
                    // The crop output goes to a cache path fetched now and kept in tempImage2 for
                    // the crop result.
                    tempImage2 = SdCardUtil.getCacheTempImage(context);
                    cropPhoto(REQUEST_CODE_PHOTO_DEAL2, Uri.fromFile(new File(Uri.parse(SdCardUtil.TEMP).getPath())), "file:///" + tempImage2, 512, 512);
                    break;
                }
                /**截取图片返回**/
                case 3001: {
                    // The crop wrote to tempImage, so that path replaces any earlier choice and is
                    // shown in iv_zhizhao.
                    backPath.clear();
                    backPath.add(tempImage);
                    GlideUtil.loadPicture(tempImage, ivZhizhao);
                    break;
                }
                case REQUEST_CODE_PHOTO_DEAL2: {
                    // Same step for iv_file, using the path the crop wrote to tempImage2.
                    frontPath.clear();
                    frontPath.add(tempImage2);
                    GlideUtil.loadPicture(tempImage2, ivFile);
                    break;
                }
                case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY: {
                    //获取选择器返回的数据
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    tempImage = SdCardUtil.getCacheTempImage(context);
                    cropPhoto(3001, Uri.fromFile(new File(mSelectPath.get(0))), "file:///" + tempImage, 512, 512);
                    break;
                }
                case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY2: {
                    //获取选择器返回的数据
                    ArrayList<String> mSelectPath2 = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    tempImage2 = SdCardUtil.getCacheTempImage(context);
                    cropPhoto(REQUEST_CODE_PHOTO_DEAL2, Uri.fromFile(new File(mSelectPath2.get(0))), "file:///" + tempImage2, 512, 512);
                    break;
                }
            }
        }
    }


    /**
     * 截图图片
     */
    public void cropPhoto(int code, Uri uri, String filepath, int width, int height) {
        // Asks a crop activity for a square area (aspect 5 to 5) scaled to width by height, 512 by
        // 512 from every caller here, written to filepath instead of being returned as data; the
        // result arrives under the given code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 5);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(filepath));
        startActivityForResult(intent, code);
    }
}
