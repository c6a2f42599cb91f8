/*
 * Full-screen viewer for a single drawable resource. open puts the resource id into the intent,
 * onGetBundle reads it back and falls back to 0 when it is absent, and init shows the drawable in
 * a zoomable view that closes the activity when the photo is tapped.
 */
package com.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.library.R;
import com.library.widget.photoview.PhotoView;
import com.library.widget.photoview.PhotoViewAttacher;

public class ImageActivity2 extends BasicActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private PhotoView mImageView;
    int imageRes;
    /**
     * Despite the parameter name, the value is a drawable resource id, stored as an int extra.
     */
    public static void open(Context context, int imageUrls) {
        Intent i = new Intent(context, ImageActivity2.class);
        i.putExtra(EXTRA_IMAGE_URLS, imageUrls);
        context.startActivity(i);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        imageRes = getIntent().getIntExtra(EXTRA_IMAGE_URLS,0);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_image_show2;
    }

    @Override
    protected void init() {
        mImageView = (PhotoView) findViewById(R.id.image);
        mImageView.setImageResource(imageRes);
        // Any tap on the photo finishes the activity and returns to the screen that called open.
        mImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }
}
