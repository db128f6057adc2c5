/*
 * Wraps a ViewPager in a FrameLayout and pages through a list of views supplied by the caller, one
 * per page. The adapter reads the shared views list directly. setViewList replaces the list's
 * contents and then tells the adapter to refresh.
 */
package com.dalbevex.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图翻页：一页一张图
 */
public class CoverFlowViewPager extends FrameLayout {

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();

    public CoverFlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Gives the ViewPager an id, which it needs to save and restore its current page.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Adds the caller's own view instances instead of new ones, so a view in the list
                // must not already have a parent when its page is created.
                View v = views.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the view lets it be added again when its page comes back into range.
                container.removeView((View) object);
            }
        });
    }

    public void setViewList(List<View> list) {
        views.clear();
        views.addAll(list);
        // getAdapter cannot be null here, because the constructor always set one.
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
