package cn.melbelia.kozhibo.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;
import com.library.http.Http;

/**
 * 入驻门店：the shop backend's web page for a shop to apply for entry, shown under a toolbar.
 * Links open inside the page; back goes back in the page's history before it closes the screen.
 */
public class WebEnterActivity extends BasicActivity {

    /**
     * The entry page on the shop backend (its host follows Http.baseUrl).
     */
    public static final String URL_ENTER = Http.baseUrl + "api/view/shopEnter.html";

    private WebView webView;

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_library_web;
    }

    @Override
    protected void init() {
        setToolbar((Toolbar) findViewById(R.id.title_toolbar), getString(R.string.shop_enter));
        webView = (WebView) findViewById(R.id.web_library);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(URL_ENTER);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
