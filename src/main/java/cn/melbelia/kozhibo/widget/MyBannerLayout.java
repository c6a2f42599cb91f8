/*
 * Subclasses BannerLayout without changes: each constructor passes its arguments straight through,
 * so all behavior comes from BannerLayout.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商城的轮播图，与首页的 BannerLayout 相同：图片翻页，圆点标出当前页，自动翻页，点击回调
 * OnBannerItemClickListener。
 */
public class MyBannerLayout extends BannerLayout {

    public MyBannerLayout(Context context) {
        super(context);
    }

    public MyBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
