/*
 * Collects real-name details, a chosen sex, an uploaded picture and agreement to a protocol, then
 * submits them as an anchor application. The picture comes either from the system camera or from a
 * gallery picker; both results arrive in onActivityResult and go to uploadAvatar, whose returned
 * key becomes the avatar URL that is also shown in the image view. sex and avatar stay null until
 * the radio group and the upload fill them, and checkInfo blocks submission until every field and
 * the agreement box are set. A successful submission calls finishResult.
 */
package cn.melbelia.kozhibo.ui.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsUsDetailsActivity;
import cn.melbelia.kozhibo.util.MyQiniuUtils;
import cn.melbelia.kozhibo.util.QiNiuUrlUtils;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.BitmapUtil;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ApplyAnchorActivity extends BasicActivity {
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.edit_activity_autonym_name)
    EditText editActivityAutonymName;
    @BindView(R.id.edit_activity_autonym_telnumber)
    EditText editActivityAutonymTelnumber;
    @BindView(R.id.edit_activity_autonym_idcard)
    EditText editActivityAutonymIdcard;
    @BindView(R.id.img_activity_autonym_add)
    ImageView imgActivityAutonymAdd;
    @BindView(R.id.btn_activity_autonym_submit)
    Button btnActivityAutonymSubmit;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Close icon placed on the right of rightBtn; setBounds is needed because setCompoundDrawables
     * draws a drawable only within bounds that are already set.
     */
    Drawable nav_up;

    /**
     * The two request codes tell onActivityResult which source produced an image, so they must
     * differ from each other and from any other request this activity makes.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private final int REQUEST_CAMERA_AUTO = 404;
    /**
     * Paths returned by the gallery picker; only the first one is uploaded.
     */
    private ArrayList<String> list;
    /**
     * Path of the last camera image written by saveBitmap.
     */
    private String tempImage;
    @BindView(R.id.checkbox_agreed)
    CheckBox checkboxAgreed;
    @BindView(R.id.tv_activity_apply_anchor_agreement)
    TextView tvAgreement;
    private SelectImageDialog imageDialog;

    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    /**
     * Full URL of the uploaded picture; it stays null until an upload completes and is tested by
     * checkInfo before submitting.
     */
    private String avatar;
    /**
     * Text of R.string.nan, R.string.nv or R.string.baomi, set by the radio group listener; null
     * until the user checks a button.
     */
    private String sex;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_apply_anchor;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.real_name));
        nav_up = getResources().getDrawable(R.mipmap.nav_icon_close);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        rightBtn.setCompoundDrawables(null, null, nav_up, null);
        rightBtn.setVisibility(View.VISIBLE);
        // Text is cleared and the background set to color 0, which is fully transparent, so the
        // button shows only the close icon.
        rightBtn.setText("");
        rightBtn.setBackgroundColor(0);
        // One dialog instance is reused for every tap on the image view.
        imageDialog = new SelectImageDialog(context);

        imageDialog.setOnClickListener(new SelectImageDialog.OnClickListener() {
            @Override
            public void onOpenCameraClick() {
                //调动系统相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no output URI supplied, ACTION_IMAGE_CAPTURE returns only a small thumbnail
                // Bitmap in the result extras under "data", which is what onActivityResult reads.
                startActivityForResult(intent, REQUEST_CAMERA_AUTO);
            }

            @Override
            public void onSelectPhoto() {
                openPhotoDialog();
            }
        });
    }

    @Override
    protected void initListener() {
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishLiveShow();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; any other id leaves sex unchanged.
                switch (i){
                    case R.id. radioBtn_activity_autonym_man:
                        sex=getString(R.string.nan);
                        break;
                    case R.id.radioBtn_activity_autonym_woman:
                        sex=getString(R.string.nv);
                        break;
                    case R.id.radioBtn_activity_autonym_secret:
                        sex=getString(R.string.baomi);
                        break;
                    default:
                        break;
                }
            }
        });
        btnActivityAutonymSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before checking, so leading and trailing spaces are neither
                // validated nor sent.
                String readlyName = editActivityAutonymName.getText().toString().trim();
                String Phone = editActivityAutonymTelnumber.getText().toString().trim();
                String idCard = editActivityAutonymIdcard.getText().toString().trim();

                if (checkInfo(readlyName, Phone, idCard)) {
                    applyLive(readlyName, Phone, idCard);

                }
            }
        });
        imgActivityAutonymAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageDialog.show();

            }
        });


    }

    //主播申请
    private void applyLive(String readlyName, String phone, String idCard) {
        showLoadingDialog();
        // sex and avatar come from fields rather than parameters; checkInfo has already tested
        // them before this is reached.
        liveApi.SendLive(readlyName, sex, phone, idCard, avatar).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                finishResult();

            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);

            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message appears per
     * tap; for example, with name and phone filled but no id card, only R.string.print_zhengjian
     * is shown even if sex and picture are also missing.
     */
    private boolean checkInfo(String readlyName, String phone, String idCard) {
        boolean isCheck = false;
        if (CheckUtil.isNull(readlyName)) {
            showMessage(getString(R.string.print_real_name));
        } else if (CheckUtil.isNull(phone)) {
            showMessage(getString(R.string.print_mobile));
        } else if (CheckUtil.isNull(idCard)) {
            showMessage(getString(R.string.print_zhengjian));
        }else if(CheckUtil.isNull(sex)){
            showMessage(getString(R.string.select_sex_type));
        }else if (CheckUtil.isNull(avatar)) {
            showMessage(getString(R.string.upload_picture));
        } else if (!checkboxAgreed.isChecked()) {
            showMessage(getString(R.string.agree_procotal));
        } else {
            isCheck = true;
        }
        return isCheck;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishLiveShow();

    }

    /**
     * Reached through the debounced listener that the view binding attaches to the agreement text.
     */
    @OnClick(R.id.tv_activity_apply_anchor_agreement)
    public void onClick() {
        SettingsUsDetailsActivity.open(context, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so any avatar already uploaded stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_AUTO:
                    // The camera hands back a Bitmap rather than a file, so it is written to a
                    // cache file first to get a path that can be uploaded.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        uploadAvatar(saveBitmap(bitmap));
                    }
                    break;
                case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY:
                    // select_result holds the paths the picker returned; only the first is
                    // uploaded.
                    list = data.getStringArrayListExtra("select_result");
                    uploadAvatar(list.get(0));
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Writes the bitmap to the temp path from SdCardUtil and returns that path; a null bitmap is
     * replaced by R.drawable.default_image, so a file is still written and a path returned.
     */
    public String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtil.e("saveBitmap", "bitmap == null");
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_image);
        }
        String tempIcon = SdCardUtil.getCacheTempImage(context);
        LogUtil.e("saveBitmap", "保存图片 : " + tempIcon);
        BitmapUtil.savePicture(tempIcon, bitmap);
        tempImage = tempIcon;
        return tempIcon;
    }

    /**
     * avatar is set only in complete, and the loading dialog is dismissed there too; progress
     * reports in process are ignored.
     */
    private void uploadAvatar(String tempImage) {
        File file = new File(tempImage);
        showLoadingDialog();

        MyQiniuUtils.upload(file, new MyQiniuUtils.CallBack() {
            @Override
            public void complete(String key) {
                dismissLoadingDialog();
                // The key returned by the upload is appended to QiNiuUrlUtils.QiNiuUrl, and the
                // resulting URL is both submitted later and loaded into the image view now.
                avatar = QiNiuUrlUtils.QiNiuUrl + key;
                LogUtil.e("dasfdfdas", avatar);
                GlideUtil.loadPicture(avatar, imgActivityAutonymAdd);
            }

            @Override
            public void process(double persont) {

            }
        });
    }

    private void openPhotoDialog() {
        // The camera tile is hidden in the picker because the dialog already offers the camera
        // separately through onOpenCameraClick.
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", false);
        // 选择模式
        intent.putExtra("select_count_mode", 0);

        startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }

}
