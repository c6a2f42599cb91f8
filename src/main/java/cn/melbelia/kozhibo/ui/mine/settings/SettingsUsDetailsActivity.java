/*
 * Displays an HTML text page in a WebView, chosen by an integer type from the launch bundle. open
 * packs the type, onGetBundle reads it back, and init configures the WebView and then sets the
 * toolbar title and fetches the matching content. Types 6, 7 and 8 go through getProtocol with the
 * type, and type 1 goes through the separate live-article request. Each response string is
 * rendered directly as UTF-8 HTML.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;

public class SettingsUsDetailsActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.webview_activity_settings_us_details)
    WebView webview;


    public static final int TYPE_CONTACT_US = 8;
    public static final int TYPE_PRIVATE_PROTOCOL = 7;
    public static final int TYPE_USER_PROTOCOL = 6;

    /**
     * 直播协议
     */
    public static final int TYPE_LIVE_PROTOCOL = 1;
    /**
     * Filled by getInt, which yields 0 when the key is absent. No case in init matches 0, so
     * nothing is titled or loaded.
     */
    private Integer type;


    /**
     * type is unboxed by putInt, so it must not be null. The launch goes through BasicActivity's
     * helper with the bundle and the target class.
     */
    public static void open(BasicActivity context, Integer type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        context.startActivity(bundle, SettingsUsDetailsActivity.class);
    }
    private MineApi mineApi = Http2.http.createApi(MineApi.class);

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_us_details;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        type=bundle.getInt("type");
    }

    @Override
    protected void init() {
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptEnabled(false);
        // A cached copy is used whenever one is present, even a stale one, and the network is used
        // only otherwise.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Images are held back while the page loads and released in onPageFinished, so
                // text shows first. The isFinishing checks avoid showing or dismissing the dialog
                // on a closing activity.
                if (!isFinishing()) {
                    webview.getSettings().setBlockNetworkImage(true);
                    showLoadingDialog();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isFinishing()) {
                    webview.getSettings().setBlockNetworkImage(false);
                    dismissLoadingDialog();
                }
            }
        });
        // Only the four declared types have a case. Any other value leaves the default title and a
        // blank page.
        switch (type) {
            case TYPE_USER_PROTOCOL:
                setToolbar(this.titleToolbar, getString(R.string.user_protocal));
                getHttpData(type);
                break;
            case TYPE_PRIVATE_PROTOCOL:
                setToolbar(this.titleToolbar, getString(R.string.yinsi_policy));
                getHttpData(type);
                break;
            case TYPE_CONTACT_US:
                setToolbar(this.titleToolbar, getString(R.string.link_us));
                getHttpData(type);
                break;
            case TYPE_LIVE_PROTOCOL:
                setToolbar(this.titleToolbar, getString(R.string.zhibo_protocal));
                getLiveArticle();
                break;
        }
    }
    @Override
    protected void initListener() {

    }

    private void getHttpData(int type) {
        showLoadingDialog();
        mineApi.getProtocol(type).enqueue(new CallBack<String>() {
            @Override
            public void success(String response) {
                dismissLoadingDialog();
                // The response body is loaded as the HTML itself, as UTF-8 text with no base URL.
                webview.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                context.showMessage(message);
            }
        });
    }

    /**
     * Works like getHttpData but calls an endpoint that takes no type, and is used only for
     * TYPE_LIVE_PROTOCOL.
     */
    private void getLiveArticle() {
        showLoadingDialog();
        mineApi.getLiveArticle().enqueue(new CallBack<String>() {
            @Override
            public void success(String response) {
                dismissLoadingDialog();
                webview.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                context.showMessage(message);
            }
        });
    }

}
