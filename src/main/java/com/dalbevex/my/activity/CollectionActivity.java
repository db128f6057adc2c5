package com.dalbevex.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.PublicPagerAdatper;
import com.dalbevex.my.fragment.*;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏：图文和视频、结缘、救援三个标签页
 */
public class CollectionActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager vpContent;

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
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        tabLayout = findViewById(R.id.tablayout);
        vpContent = findViewById(R.id.vp_fabu_content);
    }

    @Override
    public void setListener() {
        List<Fragment> fragments = new ArrayList<>(Arrays.<Fragment>asList(new CollectionVideoAndArticleFragment(3), new CollectionJieyuanFragment(3), new CollectionJYuanchongsheFragment(3)));
        vpContent.setAdapter(new PublicPagerAdatper(getSupportFragmentManager(), fragments, new String[]{"图文视频","结缘","救援"}));
        tabLayout.setupWithViewPager(vpContent);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
