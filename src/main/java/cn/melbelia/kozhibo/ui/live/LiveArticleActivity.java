/*
 * Shows a live-broadcast agreement page and creates the broadcast room once the user confirms.
 * open packs the fields collected in LaunchLiveActivity into a Bundle, and onGetBundle reads them
 * back under the same keys. init loads the agreement HTML into a WebView. The start button uploads
 * the local cover with MyQiniuUtils, builds coverUrl from the returned key, and only then calls
 * createLiveRoom. A successful create opens BizLiveActivity and closes both this screen and
 * LaunchLiveActivity.
 */
package cn.melbelia.kozhibo.ui.live;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.CreateLiveDto;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.util.MyQiniuUtils;
import cn.melbelia.kozhibo.util.QiNiuUrlUtils;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.AppManager;
import com.library.utils.LogUtil;
import com.orhanobut.hawk.Hawk;

import java.io.File;

/**
 * <p/>
 * 1.显示直播协议
 * 2.创建直播
 */
public class LiveArticleActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.web_view)
    WebView webview;
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    private String description;
    private String liveType;
    private String tempImage;
    private String coverUrl;
    private String province;
    private String city;
    private Integer type;
    private String password;
    private String lng;
    private String lat;
    private int windowsStatus;

    /**
     * The bundle keys must match those read in onGetBundle; the local cover path is stored under
     * "image", and type is unboxed by putInt.
     */
    public static void open(BasicActivity context,
                            String description,
                            String liveType,
                            String tempImage,
                            String province,
                            String city,
                            Integer type,
                            String password, String lng, String lat, int windowsStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("description", description);
        bundle.putString("liveType", liveType);
        bundle.putString("image", tempImage);
        bundle.putString("province", province);
        bundle.putString("city", city);
        bundle.putInt("type", type);
        bundle.putString("password", password);
        bundle.putString("lng", lng);
        bundle.putString("lat", lat);
        bundle.putInt("windowsStatus", windowsStatus);
        context.startActivityLive(bundle, LiveArticleActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Each read has a default, so a missing key gives an empty string, type 1 or windowsStatus
        // 1.
        description = bundle.getString("description", "");
        liveType = bundle.getString("liveType", "");
        tempImage = bundle.getString("image", "");
        province = bundle.getString("province", "");
        city = bundle.getString("city", "");
        type = bundle.getInt("type", 1);
        password = bundle.getString("password", "");
        lng = bundle.getString("lng", "");
        lat = bundle.getString("lat", "");
        windowsStatus = bundle.getInt("windowsStatus", 1);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_live_article;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.user_zhibo_xieyi));
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript is enabled and cached copies are preferred over the network, with UTF-8 as
        // the default encoding for the agreement page.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps followed links inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Network images are blocked while a page loads and unblocked when it finishes.
                // The isFinishing check keeps the loading dialog from being shown or dismissed on
                // an activity that is closing.
                if (!isFinishing()) {
                    webview.getSettings().setBlockNetworkImage(true);
                    LiveArticleActivity.this.showLoadingDialog();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isFinishing()) {
                    webview.getSettings().setBlockNetworkImage(false);
                    LiveArticleActivity.this.dismissLoadingDialog();
                }
            }
        });
        getLiveArticle();
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_start_live)
    public void onViewClicked() {
        // 上传图片
        uploadImage();
    }

    /**
     * 获取直播协议
     */
    private void getLiveArticle() {
        // The agreement HTML arrives as a string and is loaded with no base URL.
        showLoadingDialog();
        liveApi.getLiveArticle().enqueue(new CallBack<String>() {
            @Override
            public void success(String response) {
                dismissLoadingDialog();
                webview.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    /**
     * 上传直播封面
     */
    private void uploadImage() {
        // The loading dialog stays up through the upload and the room request and is dismissed in
        // the createLiveRoom callbacks.
        showLoadingDialog();
        final File file = new File(tempImage);
        MyQiniuUtils.upload(file, new MyQiniuUtils.CallBack() {
            @Override
            public void complete(String key) {
                // coverUrl holds the remote URL while tempImage keeps the local path, and
                // createLiveRoom sends that URL.
                coverUrl = QiNiuUrlUtils.QiNiuUrl + key;
                LogUtil.e("ASdfdf",coverUrl);
                createLiveRoom();
            }

            @Override
            public void process(double persont) {

            }
        });

    }

    /**
     * 创建直播房间
     * 跳转到直播间
     */
    private void createLiveRoom() {
        // Sends coverUrl, the uploaded address, rather than the local tempImage path.
        liveApi.createLiveRoom(description, liveType, coverUrl, province, city, type, password, lng, lat, windowsStatus)
                .enqueue(new CallBack<CreateLiveDto>() {
                    @Override
                    public void success(CreateLiveDto response) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.creat_room_success));
                        // The new room's details from the response go to BizLiveActivity, along
                        // with the stored "live_account" value (default empty).
                        BizLiveActivity.navToLive(context, true,
                                response.getRoomNumber(), response.getId(),
                                response.getGuestId(), response.getUserId(),
                                response.getUserAvatar(),
                                response.getUserName(), response.getIsFollow(),
                                Hawk.get("live_account", ""), response.getImage(), response.getWindowsStatus());
                        // Closes LaunchLiveActivity through AppManager and then this screen, so
                        // neither form remains behind the live room.
                        AppManager.get().finishActivity(LaunchLiveActivity.class);
                        finish();
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });

    }
}
