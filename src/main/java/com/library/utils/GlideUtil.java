package com.library.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载（Glide）。Loads go through the application context given to init, so a load started
 * by a screen that is closing does not fail.
 */
public class GlideUtil {
    private static Context appContext;

    /** Shown while an avatar loads and when it has none. */
    private static final int AVATAR_COLOR = Color.parseColor("#DDDDDD");

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static RequestManager with(ImageView imageView) {
        return Glide.with(appContext != null ? appContext : imageView.getContext());
    }

    public static void loadPicture(String url, ImageView imageView) {
        with(imageView).load(url).into(imageView);
    }

    /**
     * placeholder is shown while loading and when the load fails; 0 or -1 means none.
     */
    public static void loadPicture(String url, ImageView imageView, int placeholder) {
        DrawableRequestBuilder<String> request = with(imageView).load(url);
        if (placeholder > 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }

    /**
     * Avatars go into round image views, which cannot show Glide's cross-fade, so they are set
     * without animation.
     */
    public static void loadAvatarPicture(String url, ImageView imageView) {
        with(imageView).load(url)
                .placeholder(new ColorDrawable(AVATAR_COLOR))
                .error(new ColorDrawable(AVATAR_COLOR))
                .dontAnimate()
                .into(imageView);
    }

    public static void loadAvart(String url, ImageView imageView) {
        loadAvatarPicture(url, imageView);
    }

    public static void load(int resId, ImageView imageView) {
        with(imageView).load(resId).into(imageView);
    }

    public static void loadResPicture(int resId, ImageView imageView) {
        with(imageView).load(resId).dontAnimate().into(imageView);
    }
}
