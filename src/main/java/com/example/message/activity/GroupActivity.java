/*
 * Shows a pull-to-refresh list of system messages whose rows only change when a refresh empties
 * them. doBusiness builds the adapter. The refresh and load-more callbacks adjust the inherited
 * pageIndex and call getdata, which only settles the refresh and load-more indicators.
 */
package com.example.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.message.R;
import com.example.message.adapter.SystemMessageAdapter;
import com.example.message.entity.systemMessage.SyatemMessageEntity;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.utils.SwipeRefreshUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvList;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * This is the same list instance given to the adapter. Nothing in this class adds to it, so it
     * starts empty and stays empty, and the empty view set in initAdapter applies.
     */
    private List<SyatemMessageEntity> systemMessageEntities;
    private SystemMessageAdapter adapter;
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group;
    }

    @Override
    public void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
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
        // Builds the list here rather than in initParms; rvList and mSwipeRefreshLayout from
        // initView must already be set.
        initAdapter();
    }

    @Override
    public void widgetClick(View v) {

    }
    public void setSwipeRefreshUtil(){
        swipeRefreshUtil  = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Stops load-more during the refresh, resets to page 1 and clears the rows, then
                // getdata ends the refresh.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                systemMessageEntities.clear();
                adapter.notifyDataSetChanged();
                getdata();
            }

            @Override
            public void loadMore() {
                pageIndex++;
                getdata();
            }
        };
    }
    private void initAdapter(){
        systemMessageEntities = new ArrayList<>();
        adapter = new SystemMessageAdapter(R.layout.item_system_message_layout, systemMessageEntities);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setEmptyView(setListNullshowlayout());
        // swipeRefreshUtil is created first because the two init calls below take it as an
        // argument.
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);

        rvList.setAdapter(adapter);

    }
    //暂无数据来源，只结束刷新和加载状态
    public void getdata(){
        // Hands over the whole backing list rather than a fetched page.
        loadMoreSuccess(mSwipeRefreshLayout,adapter,systemMessageEntities);
    }
}
