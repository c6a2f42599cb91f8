/*
 * Wraps page content declared in XML and switches which of three inflated tip views (loading,
 * empty, network error) and which content children are visible. Every public show method ends in
 * show(). It walks all direct children, matches the three tips by identity, treats every other
 * child as content, and then raises the chosen tip above the content. The tip views are inflated
 * in the constructor, so they exist before any XML children are added. The reload callback is read
 * from a field when the error view is clicked, so it can be set at any time.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.R;

/**
 * 页面状态布局：在 XML 里包住页面内容，按需在内容、加载中、透明加载中（内容仍可见）、空数据、网络错误之间切换。
 * 刚创建时显示内容。网络错误页点击后回调 OnReloadClick。
 */
public class TipLayout extends FrameLayout {
    private View loadingView;
    private FrameLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private View netErrorView;
    private OnReloadClick onReloadClick;

    public TipLayout(Context context) {
        this(context, null);
    }

    public TipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the tip views become direct children of this layout, which the
        // identity checks in show() rely on.
        LayoutInflater.from(context).inflate(R.layout.library_tip_layout, this, true);
        loadingView = findViewById(R.id.tip_loading_layout);
        emptyView = (FrameLayout) findViewById(R.id.tip_empty_layout);
        emptyImage = (ImageView) findViewById(R.id.tip_empty_image);
        emptyText = (TextView) findViewById(R.id.tip_empty_text);
        netErrorView = findViewById(R.id.tip_net_error_layout);
        // The field is read at click time, so a listener set later still applies; with none set,
        // the click does nothing.
        netErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadClick != null) {
                    onReloadClick.onReload();
                }
            }
        });
    }

    /**
     * 显示内容，隐藏所有提示
     */
    public void showContent() {
        show(null, true);
    }

    /**
     * 加载中，盖住内容
     */
    public void showLoading() {
        loadingView.setBackgroundColor(Color.WHITE);
        show(loadingView, false);
    }

    /**
     * 加载中，背景透明，内容仍然可见
     */
    public void showLoadingTransparent() {
        // A transparent background together with contentVisible true lets the content show beneath
        // the spinner.
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        show(loadingView, true);
    }

    public void showEmpty() {
        show(emptyView, false);
    }

    public void showNetError() {
        show(netErrorView, false);
    }

    public void setOnReloadClick(OnReloadClick onReloadClick) {
        this.onReloadClick = onReloadClick;
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyImageResource(int resId) {
        emptyImage.setImageResource(resId);
    }

    /**
     * 用自定义布局替换默认的空数据提示（图片 + 文字）
     */
    public void setDiyEmptyView(int layout) {
        // This also removes the default image and text. emptyImage and emptyText still point at
        // those removed views afterwards, so setEmptyText and setEmptyImageResource no longer
        // change what is shown.
        emptyView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, emptyView, true);
    }

    /**
     * 只显示 tipView 这一个提示（null 表示不显示提示）；contentVisible 决定页面内容是否可见
     */
    private void show(View tipView, boolean contentVisible) {
        // Matching is by identity, so every child that is not one of the three tips follows
        // contentVisible, however many there are. bringToFront reorders children, and this loop
        // tolerates that because it never relies on an index.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == loadingView || child == emptyView || child == netErrorView) {
                // With tipView null, as from showContent, all three tips end up GONE.
                child.setVisibility(child == tipView ? VISIBLE : GONE);
            } else {
                child.setVisibility(contentVisible ? VISIBLE : GONE);
            }
        }
        if (tipView != null) {
            // 提示在构造时先于 XML 里的内容加入，要放到最上层才能盖住内容
            tipView.bringToFront();
        }
    }

    public interface OnReloadClick {
        void onReload();
    }
}
