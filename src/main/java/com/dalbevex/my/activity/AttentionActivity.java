/*
 * Shows two tabbed pages, the followed-users list and the fans list, in a ViewPager linked to a
 * TabLayout. setListener creates both fragments and hands them, with the titles array, to
 * PublicPagerAdatper. doBusiness wires the back button. getMyConcern posts to the concern endpoint
 * with a typed callback whose handlers are empty.
 */
package com.dalbevex.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.PublicPagerAdatper;
import com.dalbevex.my.entity.AttentionEntity;
import com.dalbevex.my.fragment.MyConcernFragment;
import com.dalbevex.my.fragment.MyFansFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AttentionActivity extends BaseActivity{
    private TabLayout tabLayout;
    private TextView tv_title ;
    private ViewPager vp_fabu_content;
    /**
     * Each title's index must match its fragment's index in fragmentList: tab 0 is the concern
     * page and tab 1 is the fans page.
     */
    private String[] titles = {"关注","粉丝"};
    private List<Fragment> fragmentList = new ArrayList<>();
    @Override
    public int bindLayout() {
        return R.layout.activity_attention;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        tv_title  = (TextView) findViewById(R.id.tv_title);
        tabLayout  = (TabLayout) findViewById(R.id.tablayout);
        vp_fabu_content  = (ViewPager) findViewById(R.id.vp_fabu_content);
    }

    @Override
    public void setListener() {
        tv_title.setText("我的关注");
        // Appended in the same order as titles. Each call of setListener appends another pair.
        fragmentList.add(new MyConcernFragment());
        fragmentList.add(new MyFansFragment());
        PublicPagerAdatper publicPagerAdatper = new PublicPagerAdatper(getSupportFragmentManager(),fragmentList,titles);
        vp_fabu_content.setAdapter(publicPagerAdatper);
        // Links the tabs to the pager so that tapping a tab and swiping the pages stay in step,
        // with tab texts taken from the adapter built with titles.
        tabLayout.setupWithViewPager(vp_fabu_content);
    }

    @Override
    public void doBusiness(Context mContext) {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }


    /**
     * 关注列表
     */
    public void getMyConcern() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // The request goes through getBuilder with this activity and the concern endpoint. Neither
        // callback updates any view.
        MyPostBuiler.getBuilder(this, "https://api.sample-app.example/app_v103/user/myConcern")
                .build()
                .execute(new GenericsCallback<AttentionEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(AttentionEntity response, int id) {
                    }
                });
    }
}
