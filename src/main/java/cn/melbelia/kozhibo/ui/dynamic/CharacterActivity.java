/*
 * Lets the user compose and send a post, which may be text only, one video with its first frame as
 * preview, a prepared video with a given preview path, or up to nine photos. The launching bundle
 * sets the mode, and init then shows either the photo grid or the video frame, loads category
 * labels, reads the device location and looks up a nearby place name. Pressing send checks the
 * text and category, uploads any media to get remote keys, has the server screen the text, and
 * only then posts all fields together. State collected by callbacks and dialogs (category id,
 * location, coordinates in Hawk, photo list, video frame) is read back when the post is built.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dialog.CateoryDialog;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.dto.DynamicLabelDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.FilterCommentDto;
import cn.melbelia.kozhibo.ui.dynamic.adapter.TakePhotoAdapter;
import cn.melbelia.kozhibo.util.AMapLocationUtil;
import cn.melbelia.kozhibo.util.AMapSearchUtil;
import cn.melbelia.kozhibo.util.MyQiniuUtils;
import cn.melbelia.kozhibo.util.QiNiuUrlUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.BitmapUtil;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;
import com.library.widget.NGridView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The type field picks among five flows: 0 text, 1 local video, 2 single image, 3 image list, 4
 * prepared video with a preview path.
 */
public class CharacterActivity extends BasicActivity {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.button_play)
    Button buttonPlay;
    @BindView(R.id.imageView_show)
    ImageView imageViewShow;
    @BindView(R.id.videoView_show)
    VideoView videoViewShow;
    @BindView(R.id.fragment_video)
    FrameLayout fragmentVideo;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.gridview)
    NGridView gridview;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.tv_cate)
    TextView tvCate;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    private final String TAG = CharacterActivity.class.getSimpleName();

    /**
     * Its photos list is the one shared photo store: bundle images, camera shots and album picks
     * are appended to it, and send uploads it.
     */
    private TakePhotoAdapter mPhotoAdapter;
    private DynamicApi dynamicApi = Http2.http.createApi(DynamicApi.class);
    private MineApi mineApi = Http2.http.createApi(MineApi.class);

    /**
     * Stays 0 when no bundle arrives, which gives the text-only layout and send path.
     */
    private int type = 0;
    private String path;
    private String image;
    /**
     * Starts as an empty list and is replaced only by a non-null bundle list, so init can append
     * it without a null check ever failing.
     */
    private ArrayList imageList = new ArrayList();
    private SelectImageDialog dialog;

    /**
     * -1 means no category picked yet; send is refused until the category dialog sets a real id.
     */
    private int labelId = -1;
    /**
     * Only LocationActivity's result fills this; the place name found by the nearby search is
     * shown on screen but is not copied here, so it is not posted.
     */
    private String location = "";
    private final int REQUEST_PHOTOS = 1001, REQUEST_CAMERA = 2002, REQUEST_LOCATION = 3003;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Without a bundle every field keeps its default, so the page opens in type 0.
        if (bundle != null) {
            type = bundle.getInt("type");
            //type为1的时候传path
            if (type == 1) {
                path = bundle.getString("path");
                // Read here and turned into the videoTime text by initVideo.
                video_length = bundle.getInt("video_length");
            } else if (type == 2) {
                if (bundle.getString("image") != null) {
                    image = bundle.getString("image");
                }
            } else if (type == 3) {
                if (bundle.getStringArrayList("imageList") != null) {
                    imageList = bundle.getStringArrayList("imageList");
                }
            } else if (type == 4){
                path = bundle.getString("path");
                video_length = bundle.getInt("video_length");
                video_image = bundle.getString("video_image");
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_character;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.publish_dongtai));
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setText(R.string.send);
        rightBtn.setVisibility(View.VISIBLE);
        dialog = new SelectImageDialog(context);
        dialog.setOnClickListener(new SelectImageDialog.OnClickListener() {
            @Override
            public void onOpenCameraClick() {
                showCameraAction();
            }

            @Override
            public void onSelectPhoto() {
                selectPhotos();
            }
        });
        //设置UI显示
        switch (type) {
            case 0:
                gridview.setVisibility(View.GONE);
                fragmentVideo.setVisibility(View.GONE);
                break;
            case 1:
                gridview.setVisibility(View.GONE);
                fragmentVideo.setVisibility(View.VISIBLE);
                break;
            case 2:
                gridview.setVisibility(View.VISIBLE);
                fragmentVideo.setVisibility(View.GONE);
                break;
            case 3:
                gridview.setVisibility(View.VISIBLE);
                fragmentVideo.setVisibility(View.GONE);
                break;
            case 4:
                gridview.setVisibility(View.GONE);
                fragmentVideo.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        mPhotoAdapter = new TakePhotoAdapter(context);
        gridview.setAdapter(mPhotoAdapter);
        //处理照片与图片传过来的数据
        if (!CheckUtil.isNull(image)) {
            mPhotoAdapter.photos.add(image);
            mPhotoAdapter.notifyDataSetChanged();
        }
        if (imageList != null) {
            mPhotoAdapter.photos.addAll(imageList);
            mPhotoAdapter.notifyDataSetChanged();
        }

        //处理视频文件
        initVideo();

        // Runs in the background; if the category dialog is opened before it finishes, the dialog
        // gets whatever cateData holds at that moment.
        getOrganClassifyRequest();

        // The callback stores coordinates in Hawk, and publish reads them back from there.
        new AMapLocationUtil(context, locationCallback).start();
        // Only the title of the first result is shown; an empty or failed result leaves the
        // location text as it was.
        AMapSearchUtil.getInstance().search(context, "", "", 20, 0, mSearchCallback);
    }

    private void getOrganClassifyRequest() {
        dynamicApi.getDynamicLabel().enqueue(new CallBack<List<DynamicLabelDto>>() {
            @Override
            public void success(List<DynamicLabelDto> response) {
                // Clearing before adding makes a repeated request replace the labels instead of
                // doubling them.
                cateData.clear();
                cateData.addAll(response);
            }

            @Override
            public void fail(int code, String message) {
                showMessage(message);
            }
        });
    }

    private AMapLocationUtil.LocationCallback locationCallback = new AMapLocationUtil.LocationCallback() {
        @Override
        public void onLocationCallback(AMapLocationUtil locationUtil, boolean success) {
            // On success latitude goes under "jingdu" and longitude under "weidu"; on failure the
            // keys are removed, so publish falls back to the 0L default for both.
            if (success) {
                Hawk.put("jingdu", locationUtil.getGeoLat());
                Hawk.put("weidu", locationUtil.getGeoLng());
                Hawk.put("citycode", locationUtil.getCityCode());
            } else {
                Hawk.delete("jingdu");
                Hawk.delete("weidu");
                Hawk.delete("citycode");
                showMessage(getString(R.string.locate_fail));
                Log.e("AmapError", "location Error, ErrCode:"
                        + locationUtil.getErrorCode() + ", errInfo:"
                        + locationUtil.getErrorInfo());
            }
        }
    };
    private AMapSearchUtil.CallBack mSearchCallback = new AMapSearchUtil.CallBack() {
        @Override
        public void onPoiSearched(boolean isSuccess, PoiResult poiResult) {
            // Needs a non-null result, a success flag and at least one POI before reading index 0.
            if (poiResult != null && isSuccess && poiResult.getPois().size() != 0) {
                PoiItem poiItem = poiResult.getPois().get(0);
                tvLocation.setText(poiItem.getTitle());
            }
        }
    };

    private List<DynamicLabelDto> cateData = new ArrayList<>();
    private String video_image;

    //视频处理
    private String videoTime = "";
    private int video_length;

    /**
     * Sets the duration text shown for video posts, and for type 1 also grabs a frame for the
     * preview. Example: a length of 7 gives "00:07" and 15 gives "00:15"; only single-digit values
     * get the extra zero.
     */
    private void initVideo() {
        //type为1的时候传视频和image为null
        if (type == 1) {
            if (!CheckUtil.isNull(path)) {
                if (video_length < 10) {
                    tvTime.setText("00:0" + video_length);
                    videoTime = "00:0" + video_length;
                } else {
                    tvTime.setText("00:" + video_length);
                    videoTime = "00:" + video_length;
                }
                File file = new File(path);
                // An empty file skips the frame grab, so bitmap stays null and saveBitmap later
                // swaps in the launcher icon.
                if (file.length() == 0) {
                } else {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    // The finally block releases the retriever even when setDataSource throws;
                    // that exception still leaves the method, and an error during release is only
                    // logged.
                    try {
                        media.setDataSource(path);
                        bitmap = media.getFrameAtTime();
                    } finally {
                        try {
                            media.release();
                        } catch (Exception e) {
                            LogUtil.e(TAG, "release retriever: " + e.getMessage());
                        }
                    }
                    imageViewShow.setImageBitmap(bitmap);
                }
            }
        } else if (type == 4){ //抓拍视频
            if (!CheckUtil.isNull(path)) {
                if (video_length < 10) {
                    tvTime.setText("00:0" + video_length);
                    videoTime = "00:0" + video_length;
                } else {
                    tvTime.setText("00:" + video_length);
                    videoTime = "00:" + video_length;
                }
            }
        }
    }

    private Bitmap bitmap;

    /**
     * Writes the frame to a new cache temp file and returns that path, which upLoadVideos uploads
     * as the preview; a null bitmap is replaced by the launcher icon so there is always a file to
     * upload.
     */
    public String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtil.e("saveBitmap", "bitmap == null");
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        String temp = SdCardUtil.getCacheTempImage(context);
        LogUtil.e("saveBitmap", "保存图片 : " + temp);
        BitmapUtil.savePicture(temp, bitmap);
        return temp;
    }

    @Override
    protected void initListener() {
        // A click at a position equal to the photo count, one past the last photo index, opens the
        // camera-or-album dialog; clicks on existing photos do nothing here.
        mPhotoAdapter.setOnItemClick(new TakePhotoAdapter.OnItemClick() {
            @Override
            public void onclick(int position) {
                if (position == mPhotoAdapter.photos.size()) {
                    dialog.show();
                }
            }

        });
    }

    @OnClick({R.id.rl_select, R.id.right_btn, R.id.rl_location, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            //删除视频
            case R.id.iv_delete:
                if (type == 1) {
                    deleteVideoFile(path);
                    path = "";
                    fragmentVideo.setVisibility(View.GONE);
                } else if (type == 4) {
                    path = "";
                    fragmentVideo.setVisibility(View.GONE);
                }
                break;
            //选择地址
            case R.id.rl_location:
                startForResult(null, REQUEST_LOCATION, LocationActivity.class);
                break;
            // Picking a category shows its name and stores its id in labelId, which is what clears
            // the send check.
            case R.id.rl_select:
                if (cateData != null) {
                    CateoryDialog cateoryDialog = new CateoryDialog(context, cateData);
                    cateoryDialog.setOnCheckClick(new CateoryDialog.onCheckClick() {
                        @Override
                        public void onClickBack(DynamicLabelDto dto) {
                            tvCate.setVisibility(View.VISIBLE);
                            labelId = dto.getId();
                            tvCate.setText(dto.getName());
                        }
                    });
                    cateoryDialog.show();
                }
                break;
            case R.id.right_btn:
                // Checks run in order: empty text stops first, then a missing category, before any
                // upload or network call.
                contentText = etText.getText().toString();
                if (CheckUtil.isNull(contentText)) {
                    showMessage(getString(R.string.content_not_null));
                    return;
                }
                if (labelId == -1) {
                    showMessage(getString(R.string.cate_not_null));
                    return;
                }
                // With the text known to be non-empty, every branch below reaches filterWord,
                // directly or after uploading, before anything is published.
                if (type == 0) {
                    if (CheckUtil.isNull(contentText)) {
                        publish("", "", "", contentText);
                    } else {
                        filterWord("", "", "", contentText);
                    }
                } else if (type == 1) {
                    if (CheckUtil.isNull(path)) {
                        //没有传视频
                        if (CheckUtil.isNull(contentText)) {
                            publish("", "", "", contentText);
                        } else {
                            filterWord("", "", "", contentText);
                        }
                    } else {
                        // The frame is saved first because upLoadVideos uploads the preview path
                        // first and the video second, and reads the returned keys in that same
                        // order.
                        upLoadVideos(saveBitmap(bitmap), path);
                    }

                } else if (type == 2 || type == 3) {
                    //处理图片上传
                    if (mPhotoAdapter.photos == null || mPhotoAdapter.photos.size() == 0) {
                        if (CheckUtil.isNull(contentText)) {
                            publish("", "", "", contentText);
                        } else {
                            filterWord("", "", "", contentText);
                        }
                    } else {
                        uploadImage(mPhotoAdapter.photos);
                    }
                } else if (type == 4){
                    //抓拍视频发送动态
                    if (CheckUtil.isNull(contentText)){
                        // Type 4 uploads nothing; its preview path and video path go straight into
                        // the post fields.
                        publish(video_image, path, "", contentText);
                    }else {
                        filterWord(video_image, path, "", contentText);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Filled again on each upload callback with the full URLs of the uploaded photos.
     */
    private List<String> upload_imageList = new ArrayList<>();

    /**
     * Uploads every photo in one batch; each returned key is prefixed with QiNiuUrl, and the list
     * is joined with commas. Example: keys "a" and "b" give QiNiuUrl+"a,"+QiNiuUrl+"b" as the
     * images field.
     */
    private void uploadImage(ArrayList<String> photos) {
        showLoadingDialog();
        MyQiniuUtils.uploads(photos, new MyQiniuUtils.ListBack() {
            @Override
            public void complete(List<String> key) {
                dismissLoadingDialog();
                upload_imageList.clear();
                for (int i = 0; i < key.size(); i++) {
                    String image = QiNiuUrlUtils.QiNiuUrl + key.get(i);
                    upload_imageList.add(image);
                }
                if (CheckUtil.isNull(contentText)) {
                    publish("", "", listToString(upload_imageList, ','), contentText);
                } else {
                    filterWord("", "", listToString(upload_imageList, ','), contentText);
                }
            }

        });
    }

    //视频上传
    private void upLoadVideos(String image, String video) {
        List<String> paths = new ArrayList<>();
        paths.add(image);
        paths.add(video);
        showLoadingDialog();
        MyQiniuUtils.uploads(paths, new MyQiniuUtils.ListBack() {
            @Override
            public void complete(List<String> key) {
                dismissLoadingDialog();
                // If fewer than two keys come back, the loading dialog closes and nothing is
                // posted.
                if (key.size() >= 2) {
                    String videoImg = QiNiuUrlUtils.QiNiuUrl + key.get(0);
                    String videos = QiNiuUrlUtils.QiNiuUrl + key.get(1);
                    if (CheckUtil.isNull(contentText)) {
                        publish(videoImg, videos, "", contentText);
                    } else {
                        filterWord(videoImg, videos, "", contentText);
                    }
                }
            }
        });
    }

    private String contentText;

    /**
     * Sends one request with every field, using empty strings for unused media, "" for videoTime
     * outside types 1 and 4, and 0L for coordinates that were never stored.
     */
    private void publish(String videoImg, String videos, String images, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("images", images);
        params.put("videos", videos);
        params.put("location", location);
        params.put("labelId", labelId);
        params.put("contentText", content);
        params.put("longitude", Hawk.get("weidu", 0L));
        params.put("latitude", Hawk.get("jingdu", 0L));
        params.put("videoImg", videoImg);
        params.put("videoTime", videoTime);
        showLoadingDialog();
        dynamicApi.sendDynamic(params).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                //删除视频
                if (type == 1) {
                    deleteVideoFile(path);
                }
                Intent intent = new Intent();
                intent.putExtra("refresh", "refresh");
                intent.setAction("refresh");
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    // 拍照
    private String tempImage;

    /**
     * The camera writes to tempImage, and the REQUEST_CAMERA result appends that same path to the
     * grid.
     */
    private void showCameraAction() {
        tempImage = SdCardUtil.getCacheTempImage(context);
        openCamera(tempImage, REQUEST_CAMERA);
    }

    // 从相册中选择
    private ArrayList<String> reAddphotos = new ArrayList<>();

    private void selectPhotos() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        // max select image amount
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9 - mPhotoAdapter.photos.size());
        // select mode (MultiImageSelectorActivity.MODE_SINGLE OR
        // MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // reAddphotos is only ever cleared, so the picker opens with nothing preselected and its
        // result can be appended without duplicates from an earlier pick.
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, reAddphotos);
        startActivityForResult(intent, REQUEST_PHOTOS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the photo list and location stay unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTOS:// 本地相册返回
                    if (data != null) {
                        reAddphotos.clear();
                        // Album picks are appended after the photos already shown instead of
                        // replacing them.
                        mPhotoAdapter.photos.addAll(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
                        mPhotoAdapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_CAMERA:// 拍照回还
                    mPhotoAdapter.photos.add(tempImage);
                    mPhotoAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_LOCATION:
                    // The returned name both updates the screen and becomes the location field
                    // that publish sends.
                    location = data.getStringExtra("location");
                    tvLocation.setText(location);
                    break;
                default:
                    break;
            }
        }
    }

    private void deleteVideoFile(String path) {
        File file = new File(path);
        // Deletes only when the path names an existing regular file, so an empty or cleared path
        // does nothing.
        if (file.isFile() && file.exists()) {

            file.delete();
            LogUtil.e(TAG, "删除成功");
        }
    }

    /**
     * Adds the separator after every item and then cuts off the last character. Example: "x" and
     * "y" build "x,y," and return "x,y".
     */
    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Asks the server to check the text before posting; the media arguments are passed on
     * unchanged to publish only when no blocked words come back.
     */
    private void filterWord(String videoImg, String videos, String images, String content) {
        showLoadingDialog();
        mineApi.filterWord(content).enqueue(new CallBack<FilterCommentDto>() {
            @Override
            public void success(FilterCommentDto response) {
                dismissLoadingDialog();
                if (!CheckUtil.isNull(response.getBlockContent())) {
                    String blockMessage = getString(R.string.contain_mingan);
                    String[] blocks = response.getBlockContent().split(",");
                    for (String block : blocks) {
                        // Each comma-separated blocked term is quoted and appended to the warning,
                        // so "a,b" adds “a”“b”, and the post is not sent.
                        blockMessage = blockMessage + "“" + block + "”";
                    }
                    showMessage(blockMessage);
                } else {
                    publish(videoImg, videos, images, content);
                }

            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }
}
