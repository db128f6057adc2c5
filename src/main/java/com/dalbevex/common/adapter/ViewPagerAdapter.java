/*
 * Supplies one image page per URL for a ViewPager. Each page is a new center-cropped ImageView
 * loaded from its URL, and it is removed from the container when the pager drops it.
 */
package com.dalbevex.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dalbevex.common.utils.ImageLoaderManager;

import java.util.List;

/**
 * 图片轮播页：每页一张图片
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<String> urls;
    private final Activity activity;

    public ViewPagerAdapter(List<String> urls, Activity activity) {
        this.urls = urls;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page object, so comparing identity is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderManager.loadImage(activity, urls.get(position), imageView);
        // The pager shows only what the adapter adds to the container, so the view must be added
        // here before it is returned.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
