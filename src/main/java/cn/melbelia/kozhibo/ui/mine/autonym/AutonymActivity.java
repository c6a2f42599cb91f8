/*
 * Runs an identity-details form with name, gender, phone and ID-number fields plus one image slot,
 * and handles picking, cropping and showing that image. Tapping the slot opens SelectImageDialog,
 * whose two callbacks lead to the camera or to a single-image gallery picker. Either result comes
 * back through onActivityResult and is sent to the system crop screen, which writes a square file
 * to a cache path. When the crop returns, that file is loaded into imgAdd with Glide. The cache
 * path is held in tempImage between the crop launch and its result, so the steps must run in that
 * order.
 */
package cn.melbelia.kozhibo.ui.mine.autonym;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;

import com.bumptech.glide.Glide;
import com.library.activity.BasicActivity;
import com.library.utils.SdCardUtil;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 实名认证
 */
public class AutonymActivity extends BasicActivity {

    /**
     * tip：                       相机返回码
     */
    private static final int REQUEST_CODE_CAMERA = 222;
    /**
     * tip：                       图片返回码
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 111;
    /**
     * tip：                       图片处理裁剪后的返回码
     */
    private static final int REQUEST_CODE_PHOTO_DEAL = 444;
    
    /**
     * Assigned by AutonymActivity_ViewBinding, which writes these fields directly, so they must
     * stay non-private.
     */
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.edit_activity_autonym_name)
    EditText editName;
    @BindView(R.id.radioBtn_activity_autonym_man)
    RadioButton rBtnMan;
    @BindView(R.id.radioBtn_activity_autonym_woman)
    RadioButton rBtnWoman;
    @BindView(R.id.radioBtn_activity_autonym_secret)
    RadioButton rBtnSecret;
    @BindView(R.id.edit_activity_autonym_telnumber)
    EditText editTelnumber;
    @BindView(R.id.edit_activity_autonym_idcard)
    EditText editIdcard;
    @BindView(R.id.img_activity_autonym_add)
    ImageView imgAdd;
    @BindView(R.id.tv_activity_autonym_add)
    TextView tvAdd;
    @BindView(R.id.btn_activity_autonym_submit)
    Button btnSubmit;

    /**
     * Built once in init; its listener decides whether openCamera or openPhotoDialog starts the
     * image flow.
     */
    private SelectImageDialog imageDialog;
    /**
     * tip：                       从相册等得到的图片列表
     */
    private ArrayList<String> list;

    /**
     * Cache file path for the crop output. It is set just before each crop launch and read back
     * when REQUEST_CODE_PHOTO_DEAL returns, because the crop result Intent is not read for the
     * path.
     */
    private String tempImage;
    
    @Override
    protected int getViewId() {
        return R.layout.activity_autonym;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.real_name));


        imageDialog = new SelectImageDialog(context);

        // The dialog only reports the user's choice; each callback starts an activity whose result
        // lands in onActivityResult.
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
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void initListener() {
        
    }

    @OnClick({R.id.img_activity_autonym_add, R.id.btn_activity_autonym_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_activity_autonym_add:
                // Showing the dialog is the only step here; the chosen image arrives later through
                // onActivityResult.
                imageDialog.show();
                break;
            default: break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored, so the current image and
        // prompt stay as they were.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY:
                    // The selector returns its chosen paths under "select_result"; openPhotoDialog
                    // asks for single-select mode, so only the first entry is cropped.
                    list = data.getStringArrayListExtra("select_result");
                    // Each crop gets a fresh cache path, stored in the field for the later crop
                    // result.
                    tempImage = SdCardUtil.getCacheTempImage(context);

                    cropPhoto(REQUEST_CODE_PHOTO_DEAL, Uri.fromFile(new File(list.get(0))),
                            "file:///" + tempImage);
                    break;

                case REQUEST_CODE_CAMERA:

                    tempImage = SdCardUtil.getCacheTempImage(context);

                    // openCamera told the camera to write to the URI in SdCardUtil.TEMP, so the
                    // same string is parsed back into a file path here.
                    String input = SdCardUtil.TEMP;
                    File file = new File(Uri.parse(input).getPath());

                    cropPhoto(REQUEST_CODE_PHOTO_DEAL, Uri.fromFile(file), "file:///" + tempImage);
                    break;

                case REQUEST_CODE_PHOTO_DEAL:
                    // Reads the file the crop screen wrote, at the path saved just before the crop
                    // was launched.
                    File f = new File(tempImage);
                    Uri uri = Uri.fromFile(f);

                    Glide.with(this)
                            .load(uri)
                            .into(imgAdd);
                    // Hides the add prompt once a cropped image is shown in the slot.
                    tvAdd.setVisibility(View.GONE);
                    break;
            
                default:break;
            }
        }
    }
    
    /**
     * tip：                       从相册中获取图片
     */
    private void openPhotoDialog() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", false);
        // select mode (single)
        intent.putExtra("select_count_mode", 0);
        // The result comes back to the REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY branch of
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }

    /**
     * tip：                   从相机获取图片
     */
    @Override
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app writes the full image to that URI rather than
        // returning a thumbnail, and the camera branch of onActivityResult reads the file from
        // that URI.
        intent.putExtra("return-data", false);
        String input = SdCardUtil.TEMP;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(input));

        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * tip：                   裁剪图片方法实现
     * @param requestCode       requestCode
     * @param uri               源文件uri.fromFile
     * @param filepath          裁剪后文件路径
     */
    @Override
    public void cropPhoto(int requestCode, Uri uri, String filepath) {

        // The extras below are read by whichever activity handles this crop action.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 5);
        // A 5:5 ratio keeps the selection square, matching the 256 by 256 output size.
        intent.putExtra("aspectY", 5);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("noFaceDetection", true);

        // Turning returned data off and giving "output" makes the crop write to filepath, which is
        // why the result branch reads tempImage rather than the Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.parse(filepath));
        // Both calls in this class pass REQUEST_CODE_PHOTO_DEAL, so the crop result always reaches
        // the branch that shows the image.
        startActivityForResult(intent, requestCode);
    }



    
}
