/*
 * Shows one help entry: its question as the toolbar title and in a text view, and its answer as
 * HTML in a WebView. The entry arrives in the launch bundle under "helpCenterDto" and is read in
 * onGetBundle. init relies on that field already being set when it loads the answer. The
 * WebViewClient keeps link navigation inside this WebView and shows a loading dialog between page
 * start and page finish.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.HelpCenterDto;

import com.library.activity.BasicActivity;

public class SettingsHelpQuestion extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_activity_settings_help_question)
    TextView tvQuestion;
    @BindView(R.id.webview_activity_settings_us_details)
    WebView webview;

    private HelpCenterDto helpCenterDto;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing entry leaves helpCenterDto null, and then getQuestion on the next line throws.
        helpCenterDto = (HelpCenterDto) bundle.get("helpCenterDto");
        setToolbar(titleToolbar, helpCenterDto.getQuestion());
        tvQuestion.setText(helpCenterDto.getQuestion());
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_help_question;
    }

    @Override
    protected void init() {
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setJavaScriptEnabled(false);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they are expired, and goes to
        // the network only when nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置Web视图
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果页面中链接，如果希望点击链接继续在当前browser中响应，
                // 而不是新开Android的系统browser中响应该链接，必须覆盖
                // webview的WebViewClient对象
                view.loadUrl(url);
                // Returning true tells the WebView that the app has handled the URL itself, by
                // loading it into this same view.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This check stops the dialog from being shown on an activity that is closing; the
                // same check in onPageFinished stops the dismiss.
                if (isFinishing()) {
                    return;
                }
                //等待页面加载完成后进行显示
                webview.getSettings().setBlockNetworkImage(true);
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isFinishing()) {
                    return;
                }
                // 加载完成取消简易对话框
                webview.getSettings().setBlockNetworkImage(false);
                dismissLoadingDialog();
            }
        });

        // The answer is passed as raw HTML, not as a URL, so it is not treated as URL-encoded or
        // base64.
        webview.loadDataWithBaseURL(null, helpCenterDto.getAnswer(), "text/html", "UTF-8", null);
    }

    @Override
    protected void initListener() {

    }
}
