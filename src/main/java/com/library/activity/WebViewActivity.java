package com.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.R;
import com.library.utils.CheckUtil;

/**
 * Shows a web page under a toolbar with the given title. The text is loaded as a URL when it is
 * one, otherwise it is shown as HTML.
 */
public class WebViewActivity extends BasicActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";

    private WebView webView;
    private String title;
    private String content;

    public static void open(Context context, String title, String urlOrHtml) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, urlOrHtml);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        title = bundle.getString(EXTRA_TITLE, "");
        content = bundle.getString(EXTRA_CONTENT, "");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_library_web;
    }

    @Override
    protected void init() {
        setToolbar((Toolbar) findViewById(R.id.title_toolbar), title);
        webView = (WebView) findViewById(R.id.web_library);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (CheckUtil.checkURL(content)) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
