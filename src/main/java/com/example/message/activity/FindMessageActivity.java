/*
 * Shows a two-tab pager of likes and comments message pages under a fixed title. initParms fills
 * parallel lists of tab titles and fragments, then binds them through a pager adapter and links
 * the tab strip to the pager.
 */
package com.example.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.message.R;
import com.example.message.fragment.MessagePinglunFragment;
import com.example.message.fragment.MessageZanFragment;
import com.google.android.material.tabs.TabLayout;
import com.dalbevex.common.adapter.PublicPagerAdatper;
import com.dalbevex.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FindMessageActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Both lists are created at declaration so initParms can add to them; the entry at each index
     * of titles labels the fragment at the same index.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    @Override
    public void initParms(Bundle bundle) {
        // Titles and fragments are added in the same order, so the first tab shows
        // MessageZanFragment and the second shows MessagePinglunFragment.
        titles.add("点赞");
        titles.add("评论");
        fragmentList.add(new MessageZanFragment());
        fragmentList.add(new MessagePinglunFragment());
        // Uses viewPager and tabLayout, so initView must have run before this.
        initAdapter();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_find_message;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        viewPager = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tl_tab);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("发现消息");
    }

    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }
    private void initAdapter(){
        PublicPagerAdatper adapter =new PublicPagerAdatper(getSupportFragmentManager(),fragmentList,titles);
        viewPager.setAdapter(adapter);
        // Called after the pager has its adapter, so the tab strip builds its tabs from the two
        // pages the pager now holds.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
