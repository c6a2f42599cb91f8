/*
 * Shows the user's level screen: a large level number, current and next level labels, the
 * experience still needed, and an HTML description in a WebView. init sets up the status bar, the
 * italic font and the WebView, then requests the level data. The response fills the labels and
 * loads its HTML into the WebView. A loading dialog covers the request and then, through the
 * WebView callbacks, the page load, with network images held back until the page finishes.
 */
package cn.melbelia.kozhibo.ui.mine.mylevel;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.MyLevelDto;
import cn.melbelia.kozhibo.util.StatusBarUtil;
import cn.melbelia.kozhibo.widget.MySeekBar;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;

public class MyLevelActivity extends BasicActivity {
    /**
     * Created once per activity from the shared Http2 client and used by getMyLevelData.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_mylevel;
    }

    @Override
    protected void init() {
        StatusBarUtil.setStatusBarTransparent(context);
        StatusBarUtil.setTitleToolbarHeight(context, toolbar, toolbar);

        // The font comes from the app's assets and is applied only to the large level number.
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(),
                "fonts/ChaparralPro-Italic.otf");
        tvLevel.setTypeface(fontFace);

        setWebViewAttribute();
        getMyLevelData();
    }

    @Override
    protected void initListener() {

    }

    @BindView(R.id.img_activity_mylevel_back)
    ImageView imgBack;
    @BindView(R.id.tv_activity_mylevel_level)
    TextView tvLevel;
    @BindView(R.id.seekbar_def)
    MySeekBar seekbarDef;
    @BindView(R.id.tv_activity_mylevel_nowlevel)
    TextView tvNowlevel;
    @BindView(R.id.tv_activity_mylevel_nextlevel)
    TextView tvNextlevel;
    @BindView(R.id.tv_activity_mylevel_exp)
    TextView tvExp;
    @BindView(R.id.webview_activity_mylevel)
    WebView webview;
    @BindView(R.id.rl_activity_mylevel_toolbar)
    RelativeLayout toolbar;


    @OnClick(R.id.img_activity_mylevel_back)
    public void onClick() {
        finish();
    }

    public void getMyLevelData() {
        showLoadingDialog();
        mineApi.getMyLevel().enqueue(new CallBack<MyLevelDto>() {
            @Override
            public void success(MyLevelDto response) {
                dismissLoadingDialog();

                // For level 5 this shows 5, LV5 and LV6; the experience line joins two string
                // resources around the remaining value.
                tvLevel.setText(response.getLevel() + "");
                tvNowlevel.setText("LV" + response.getLevel());
                tvNextlevel.setText("LV" + (response.getLevel() + 1));
                tvExp.setText(getString(R.string.xiaji_need) + response.getRemainExperenceValue() + getString(R.string.grow_zhi));
                // The content is loaded as the HTML itself, as UTF-8 text with no base URL.
                webview.loadDataWithBaseURL(null, response.getContent(), "text/html", "UTF-8", null);
            }

            @Override
            public void fail(int code, String message) {
                // On failure the labels and page keep their layout values and only the server
                // message is shown.
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }


    private void setWebViewAttribute() {
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setJavaScriptEnabled(false);
        // Cached resources are used whenever present, even if expired, and the network is used
        // only when nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped in the page load inside this same WebView; returning true stops the
                // system from handing them elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The finishing check keeps the dialog from being shown or dismissed on an
                // activity that is closing.
                if(!isFinishing()){
                    webview.getSettings().setBlockNetworkImage(true);
                    showLoadingDialog();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(!isFinishing()) {
                    webview.getSettings().setBlockNetworkImage(false);
                    dismissLoadingDialog();
                }
            }
        });
    }
}
