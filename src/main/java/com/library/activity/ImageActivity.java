/*
 * open packs the start index and URL list into the intent, and onGetBundle reads them back,
 * falling back to an empty list and page 0. init then hands the list to the inner pager adapter,
 * moves to the start page and writes the index label, while initListener keeps that label in step
 * with later swipes. Each page is an ImageView built on demand by the adapter, which loads its URL
 * through GlideUtil and closes the screen when tapped.
 */
package com.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.R;
import com.library.utils.GlideUtil;

import java.util.ArrayList;

/**
 * Full-screen viewer for a list of picture URLs, swiped in a ViewPager. It opens at the given
 * position; a tap on a picture closes it.
 */
public class ImageActivity extends BasicActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager viewPager;
    private TextView tvIndex;
    private ArrayList<String> urls;
    private int position;

    public static void open(Context context, int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, urls);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        urls = bundle.getStringArrayList(EXTRA_IMAGE_URLS);
        // An absent list becomes empty, so getCount and showIndex read a size of 0 rather than
        // dereferencing null.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        position = bundle.getInt(EXTRA_IMAGE_INDEX, 0);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void init() {
        viewPager = (ViewPager) findViewById(R.id.pager_image);
        tvIndex = (TextView) findViewById(R.id.tv_image_index);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(position);
        // The label is written here for the starting page; the page-change listener only updates
        // it on later swipes.
        showIndex(position);
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // The label is 1-based: position 2 of 5 URLs passes 3 and 5 to the image_index string.
        tvIndex.setText(getString(R.string.image_index, position + 1, urls.size()));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's key object is the ImageView that instantiateItem returns, so an identity
            // test is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // PagerAdapter requires instantiateItem to add the page to the container itself;
            // destroyItem removes it when the pager drops the page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A page that is destroyed and built again loads its picture again.
            GlideUtil.loadPicture(urls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
