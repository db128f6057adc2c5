/*
 * Base screen for a title above swipeable tabs; subclasses supply the title, the fragment list and
 * the tab names. initView sets the title and finds the TabLayout and ViewPager, then setListener
 * builds the pager adapter from pages() and tabTitles() and links the tabs to it. That order
 * matters, because the adapter is set on the views found in initView.
 */
package com.dalbevex.my.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.PublicPagerAdatper;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 标题加标签页的页面（收藏、发布管理）：子类给出标题、各页和标签名
 */
public abstract class TabPagesActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager vpContent;

    protected abstract String title();

    /**
     * Called once, in setListener; the subclasses shown build new fragment instances on each call.
     */
    protected abstract List<Fragment> pages();

    protected abstract String[] tabTitles();

    @Override
    public int bindLayout() {
        return R.layout.activity_attention;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        tabLayout = findViewById(R.id.tablayout);
        vpContent = findViewById(R.id.vp_fabu_content);
    }

    @Override
    public void setListener() {
        vpContent.setAdapter(new PublicPagerAdatper(getSupportFragmentManager(), pages(), tabTitles()));
        // setupWithViewPager builds the tabs from the adapter's page titles, so it runs after the
        // adapter is set.
        tabLayout.setupWithViewPager(vpContent);
        // Back is handled by its own lambda, which is why widgetClick stays empty.
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
