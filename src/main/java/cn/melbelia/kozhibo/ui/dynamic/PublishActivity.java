/*
 * Offers the ways to start a new post: camera, multi-image album, video recording or text only,
 * each launched for a result. onActivityResult forwards a captured photo, or the selected image
 * paths, to CharacterActivity with a type value and then finishes. It simply finishes when the
 * text or video screen reports success. Results other than RESULT_OK leave this screen open so the
 * user can choose again.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.samplevideo.RecordVideoActivity;

import com.library.activity.BasicActivity;
import com.library.utils.SdCardUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * @描述: 选择需要发布的内容类型
 */
public class PublishActivity extends BasicActivity {

    /**
     * Path produced by SdCardUtil before the camera opens. It must survive until onActivityResult,
     * because the photo is passed on by this path, not read from the returned Intent.
     */
    private String tempImage;
    private ArrayList<String> photos = new ArrayList<>();

    /**
     * Request codes that tell the results apart in onActivityResult; the text-only screen uses the
     * literal 1001 instead of a constant.
     */
    private static final int REQUEST_CAMERA = 2002;   // 使用相机
    private static final int REQUEST_PHOTO = 3003;   //选择图片
    private static final int REQUST_VIDEO = 4004;   //录制视频
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;
    @BindView(R.id.ll_take_photo)
    LinearLayout llTakePhoto;
    @BindView(R.id.ll_album)
    LinearLayout llAlbum;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.ll_character)
    LinearLayout llCharacter;

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.rl_close, R.id.ll_take_photo, R.id.ll_album, R.id.ll_video, R.id.ll_character})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.ll_take_photo:
                showCameraAction();
                break;
            case R.id.ll_album:
                selectPhotos();
                break;
            case R.id.ll_video:
                startForResult(null, REQUST_VIDEO, RecordVideoActivity.class);
                break;
            case R.id.ll_character:
                // Type 0 is sent here, while onActivityResult sends 2 for a camera photo and 3 for
                // album images.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                startForResult(bundle, 1001, CharacterActivity.class);
                break;
        }
    }

    /**
     * 调用相机拍照
     */
    private void showCameraAction() {
        tempImage = SdCardUtil.getCacheTempImage(context);
        openCamera(tempImage, REQUEST_CAMERA);
    }

    private void selectPhotos() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", false);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 9);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        intent.putStringArrayListExtra("default_list", photos);
        // The selector's chosen paths come back under "select_result", which the REQUEST_PHOTO
        // branch below reads.
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results get no action, so this chooser stays open.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            switch (requestCode) {
                case REQUEST_CAMERA:
                    bundle.putString("image", tempImage);
                    bundle.putInt("type", 2);
                    startActivity(bundle, CharacterActivity.class);
                    // Calling finish() right after starting the editor removes this chooser from
                    // the back stack, so leaving the editor does not return here.
                    finish();
                    break;
                case REQUEST_PHOTO:
                    // 获取图片结果的回调
                    if (data != null) {
                        // A RESULT_OK with no Intent is ignored and the chooser stays open;
                        // otherwise the path list is passed on as "imageList".
                        List<String> images = data.getStringArrayListExtra("select_result");
                        bundle.putStringArrayList("imageList", (ArrayList) images);
                        bundle.putInt("type", 3);
                        startActivity(bundle, CharacterActivity.class);
                        finish();
                    }
                    break;
                // Once the text screen or the video recorder reports success, nothing more is done
                // here and the chooser closes.
                case 1001:
                    finish();
                    break;
                case REQUST_VIDEO:
                    finish();
                    break;
            }
        }
    }

}
