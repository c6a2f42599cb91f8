/*
 * Collects everything needed to start a live broadcast: a description, an optional password, a
 * cropped cover image, one category, an optional location and a 0/1 window flag. It then passes
 * them to LiveArticleActivity.open. On init it starts a location lookup and fetches the category
 * list into cateData, a list shared with HomeCateDialog. Choosing a category in that dialog
 * replaces the single entry in selectedCateData, which the grid adapter shows. The cover comes
 * from SelectImageDialog through camera or gallery and is cropped in onActivityResult; only a
 * finished crop sets tempImage, which start-live requires and the share buttons decode as the
 * share thumbnail.
 */
package cn.melbelia.kozhibo.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.HomeApi;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dialog.HomeCateDialog;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.dto.LiveTypeDto;
import cn.melbelia.kozhibo.ui.home.adapter.HomeLiveCateAdapter;
import cn.melbelia.kozhibo.util.AMapLocationUtil;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.SdCardUtil;
import com.library.widget.NGridView;
import com.orhanobut.hawk.Hawk;
import com.alrizo.sharesdk.ShareSdkUtil;
import com.alrizo.sharesdk.ShareType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class LaunchLiveActivity extends BasicActivity {

    /**
     * Both API proxies are created from the shared Http2.http client when the activity instance is
     * constructed, before init runs.
     */
    private HomeApi homeApi = Http2.http.createApi(HomeApi.class);
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll_chuchuang)
    RelativeLayout llChuchuang;
    @BindView(R.id.gridview)
    NGridView gridview;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.img_activity_autonym_add)
    ImageView imgActivityAutonymAdd;
    @BindView(R.id.tv_show_type)
    CheckBox tvShowType;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_get_location)
    TextView tvGetLocation;
    @BindView(R.id.iv_show)
    ImageView ivShow;

    private HomeLiveCateAdapter adapter;
    private List<LiveTypeDto> cateData;
    private List<LiveTypeDto> selectedCateData;
    /**
     * The location fields default to empty strings, so start-live still passes non-null values
     * when no location fix arrived or the user cleared it.
     */
    private String province = "";
    private String city = "";
    private String lng = "";
    private String lat = "";
    /**
     * Toggled between 0 and 1 by the ll_chuchuang row and passed unchanged as the last argument of
     * LiveArticleActivity.open.
     */
    private int windowsStatus = 1;

    private HomeCateDialog homeCateDialog;
    private SelectImageDialog imageDialog;
    /**
     * Local path of the latest successfully cropped cover; it stays null until the first crop
     * finishes, which blocks start-live.
     */
    private String tempImage;
    /**
     * Cache file the crop screen writes to. It becomes tempImage only when the crop succeeds.
     */
    private String cropImage;


    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_launchlive;
    }

    @Override
    protected void init() {
        setUnBackToolBar(titleToolbar, getString(R.string.faqi_zhibo));
        // setCompoundDrawables draws nothing for a drawable without bounds, so the close icon gets
        // bounds from its minimum size before it is placed on the right of rightBtn.
        Drawable nav_up = getResources().getDrawable(R.mipmap.nav_icon_close);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        rightBtn.setCompoundDrawables(null, null, nav_up, null);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("");
        rightBtn.setBackgroundColor(Color.TRANSPARENT);

        // Either choice in this dialog ends in onActivityResult, where the picked image is cropped
        // before it becomes the cover.
        imageDialog = new SelectImageDialog(context);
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

        // cateData and selectedCateData are handed by reference to the dialog and the adapter, so
        // they must be refilled in place and never reassigned, or those views would keep showing
        // the old lists.
        cateData = new ArrayList<>();
        selectedCateData = new ArrayList<>();
        adapter = new HomeLiveCateAdapter(context, selectedCateData);
        gridview.setAdapter(adapter);
        homeCateDialog = new HomeCateDialog(context, cateData);
        homeCateDialog.setOnCheckClick(new HomeCateDialog.OnCheckClick() {
            @Override
            public void onClickBack(LiveTypeDto type) {
                // Keeps the selection to one category: a different type replaces the current one,
                // and picking the type already selected changes nothing.
                if (!selectedCateData.contains(type)) {
                    selectedCateData.clear();
                    selectedCateData.add(type);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The location request starts as soon as the screen opens; its result arrives later in
        // locationCallback.
        AMapLocationUtil aMapLocationUtil = new AMapLocationUtil(context, locationCallback);
        aMapLocationUtil.start();

        getLiveTypeList();
    }

    @Override
    protected void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping any cell, whatever its position, empties the selection, so the user has
                // to pick again from the dialog.
                selectedCateData.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then the same finishLiveShow call as the close
        // button.
        super.onBackPressed();
        finishLiveShow();
    }

    private AMapLocationUtil.LocationCallback locationCallback = new AMapLocationUtil.LocationCallback() {
        @Override
        public void onLocationCallback(AMapLocationUtil locationUtil, boolean isSuccess) {
            // On failure the fields keep what they had, either empty strings or an earlier fix.
            // Coordinates are stored as strings through concatenation with "".
            if (isSuccess) {
                province = locationUtil.getProvince();
                city = locationUtil.getCity();
                lng = locationUtil.getGeoLng() + "";
                lat = locationUtil.getGeoLat() + "";
                tvGetLocation.setText(province + city);
            }
        }
    };

    /**
     * 1.添加直播分类
     * 2.是否公开直播
     * 3.创建直播
     */
    @OnClick({R.id.img_activity_autonym_add, R.id.tv_get_location, R.id.iv_delete_location, R.id.ll_add_live_type,
            R.id.btn_start_live, R.id.tv_show_type, R.id.iv_sina, R.id.iv_wechat, R.id.iv_wechat_moment,
            R.id.iv_qq, R.id.right_btn, R.id.ll_chuchuang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_activity_autonym_add:
                imageDialog.show();
                break;
            case R.id.tv_get_location:
                // Each tap creates a new locator that reports to the same callback, so a later
                // success overwrites the earlier province, city and coordinates.
                AMapLocationUtil aMapLocationUtil = new AMapLocationUtil(context, locationCallback);
                aMapLocationUtil.start();
                break;
            case R.id.iv_delete_location:
                //删除位置信息
                tvGetLocation.setText(R.string.get_address);
                // Resetting to empty strings, not null, keeps what start-live sends the same as
                // when no location was ever found.
                province = "";
                city = "";
                lng = "";
                lat = "";
                break;
            case R.id.ll_add_live_type:
                // While the categories have not loaded yet, the list is fetched again and the user
                // is told to wait instead of being shown an empty dialog.
                if (cateData.size() == 0) {
                    getLiveTypeList();
                    showMessage(getString(R.string.gain_data));
                    return;
                }
                homeCateDialog.show();
                break;
            case R.id.ll_chuchuang:
                if (windowsStatus == 0) {
                    windowsStatus = 1;
                    ivShow.setImageResource(R.mipmap.b_btn_on);
                } else {
                    windowsStatus = 0;
                    ivShow.setImageResource(R.mipmap.b_btn_off);
                }
                break;
            case R.id.tv_show_type:
                // The checkbox has already changed state when this runs. Checked shows the
                // password field, makes a password required at start and sends type 2; unchecked
                // sends type 1.
                if (tvShowType.isChecked()) {
                    tvShowType.setText(R.string.simi);
                    etPassword.setVisibility(View.VISIBLE);
                } else {
                    tvShowType.setText(R.string.gongkai);
                    etPassword.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_sina:
                getShareUrl(ShareType.Sina);
                break;
            case R.id.iv_wechat:
                getShareUrl(ShareType.Wechat);
                break;
            case R.id.iv_wechat_moment:
                getShareUrl(ShareType.WechatMoment);
                break;
            case R.id.iv_qq:
                getShareUrl(ShareType.QQ);
                break;
            case R.id.btn_start_live:
                // Checks run in order (description, password only when checked, cover, category),
                // and the first failure shows its message and stops without opening the next
                // screen.
                String description = etContent.getText().toString().trim();
                if (CheckUtil.isNull(description)) {
                    showMessage(getString(R.string.print_zhibo_miaoshu));
                    return;
                }

                // The password stays empty when the box is unchecked, so text left in the hidden
                // field is never sent.
                String password = "";
                if (tvShowType.isChecked()) {
                    password = etPassword.getText().toString().trim();
                    if (CheckUtil.isNull(password)) {
                        showMessage(getString(R.string.print_zhibo_psw));
                        return;
                    }
                }

                if (CheckUtil.isNull(tempImage)) {
                    showMessage(getString(R.string.upload_cover_first));
                    return;
                }

                if (selectedCateData.size() == 0) {
                    showMessage(getString(R.string.select_zhibo_cate));
                    return;
                }
                // Joins the category names with commas, e.g. names A and B give "A,B". With the
                // single selection kept above it is just one name.
                String liveType = "";
                for (int i = 0; i < selectedCateData.size(); i++) {
                    LiveTypeDto liveTypeDto = selectedCateData.get(i);
                    liveType += liveTypeDto.getName();
                    if (i != selectedCateData.size() - 1) {
                        liveType += ",";
                    }
                }
                // Nothing is uploaded here; LiveArticleActivity uploads the local cover and
                // creates the room.
                LiveArticleActivity.open(context, description, liveType, tempImage, province, city, tvShowType.isChecked() ? 2 : 1, password, lng, lat, windowsStatus);
                break;
            case R.id.right_btn:
                finishLiveShow();
                break;
        }
    }

    private void openPhotoDialog() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", false);
        // max select image amount
        intent.putExtra("max_select_count", 1);
        // select mode: single
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop leaves cropImage and tempImage as they were, so the previous
        // cover stays in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Both image sources are cropped to 512x512 into a new cache file. Its path is kept in
        // cropImage before cropping and moves to tempImage once the crop succeeds.
        switch (requestCode) {
            // Request 1001 crops the image stored at the SdCardUtil.TEMP path into a fresh cache
            // file.
            case 1001:
                cropImage = SdCardUtil.getCacheTempImage(context);
                cropPhoto(REQUEST_CODE_PHOTO_DEAL, Uri.fromFile(new File(Uri.parse(SdCardUtil.TEMP).getPath())), "file:///" + cropImage, 512, 512);
                break;
            case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY:
                // With a maximum of one image, the first entry is the chosen file.
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                cropImage = SdCardUtil.getCacheTempImage(context);
                cropPhoto(REQUEST_CODE_PHOTO_DEAL, Uri.fromFile(new File(path.get(0))), "file:///" + cropImage, 512, 512);
                break;
            case REQUEST_CODE_PHOTO_DEAL:
                // The crop finished, so the crop target becomes the cover and is shown in the
                // add-image view.
                tempImage = cropImage;
                GlideUtil.loadPicture(tempImage, imgActivityAutonymAdd);
                break;
        }
    }


    /**
     * 获取直播分类列表
     */
    private void getLiveTypeList() {
        // The loading dialog opened here is dismissed in both callbacks.
        showLoadingDialog();
        homeApi.getLiveType()
                .enqueue(new CallBack<List<LiveTypeDto>>() {
                    @Override
                    public void success(List<LiveTypeDto> response) {
                        dismissLoadingDialog();
                        // Refills the shared list in place and notifies the dialog, so an open or
                        // later dialog shows the new categories.
                        cateData.clear();
                        cateData.addAll(response);
                        homeCateDialog.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int code, String message) {
                        context.dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    /**
     * Request codes for the gallery pick and for the crop result; onActivityResult branches on
     * them.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 4001;
    private static final int REQUEST_CODE_PHOTO_DEAL = 5001;

    /**
     * 分享链接
     *
     * @param shareType
     */
    private void getShareUrl(final ShareType shareType) {
        liveApi.getShareUrl(0L)
                .enqueue(new CallBack<String>() {
                    @Override
                    public void success(String response) {
                        // The share text combines the stored nickname (Hawk key "nickname",
                        // default empty) with fixed strings. Sina gets no title and its own text,
                        // and every platform gets the cover decoded from tempImage as the image.
                        String title = getString(R.string.see_zhibo);
                        String content = title + Hawk.get("nickname", "") + getString(R.string.is_zhibo);
                        String sinaContent = Hawk.get("nickname", "") + getString(R.string.weiguan_zhibo);
                        Bitmap bitmap = BitmapFactory.decodeFile(tempImage);
                        String url = "http://live-share.example/";
                        switch (shareType) {
                            case QQ:
                                ShareSdkUtil.share(ShareType.QQ, title, content, "", url, bitmap, true);
                                break;
                            case Wechat:
                                ShareSdkUtil.share(ShareType.Wechat, title, content, "", url, bitmap, true);
                                break;
                            case WechatMoment:
                                ShareSdkUtil.share(ShareType.WechatMoment, title, content, "", url, bitmap, true);
                                break;
                            case Sina:
                                ShareSdkUtil.share(ShareType.Sina, "", sinaContent, "", url, bitmap, true);
                                break;
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        showMessage(message);
                    }
                });
    }
}
