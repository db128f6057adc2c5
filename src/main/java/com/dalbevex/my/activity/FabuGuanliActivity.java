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
 * 发布管理：我的视频、文章、回答、动态四个标签页
 */
public class FabuGuanliActivity extends BaseActivity {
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
        ((TextView) findViewById(R.id.tv_title)).setText("发布管理");
        tabLayout = findViewById(R.id.tablayout);
        vpContent = findViewById(R.id.vp_fabu_content);
    }

    @Override
    public void setListener() {
        List<Fragment> fragments = new ArrayList<>(Arrays.<Fragment>asList(new ShipinGuanliFragment(), new WenzhangGuanliFragment(), new AnswerFragment(), new DynamicFragment()));
        vpContent.setAdapter(new PublicPagerAdatper(getSupportFragmentManager(), fragments, new String[]{"视频","文章","回答","动态"}));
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
