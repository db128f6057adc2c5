/*
 * Shows a paged list of blocked users with pull-to-refresh and load-more. initParms wires the
 * adapter, an empty view and a SwipeRefreshUtil into the base activity's refresh and load-more
 * helpers, then triggers the first refresh. Refresh resets to page 1 and clears the shared list,
 * load-more advances the page, and both call getBlacklist. That method posts the page number and
 * size and appends whatever page comes back.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.home.R;
import com.dalbevex.home.adapter.BlacklistAdapter;
import com.dalbevex.home.entity.BlacklistEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 黑名单
 */
public class BlacklistActivity extends BaseActivity {
    private RecyclerView rvList;
    private BlacklistAdapter adapter;
    /**
     * Shared by the adapter and the refresh logic; refresh clears it and each response appends to
     * it.
     */
    private List<BlacklistEntity> list = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;

    @Override
    public int bindLayout() {
        return R.layout.activity_blacklist;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View v) {
        ((TextView) findViewById(R.id.tv_title)).setText("黑名单");
        rvList = v.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = v.findViewById(R.id.swipeLayout);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlacklistAdapter(R.layout.item_blacklist_layout, list);
        adapter.setEmptyView(setListNullshowlayout());

        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        rvList.setAdapter(adapter);
        // Runs last, so the adapter, list and listeners are all in place before the first page is
        // requested.
        swipeRefreshUtil.refresh();

    }

    public void setSwipeRefreshUtil() {

        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                adapter.getLoadMoreModule().setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
                // pageIndex and pageSize are inherited; refresh always restarts at page 1 with an
                // empty list.
                pageIndex = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getBlacklist();
            }

            @Override
            public void loadMore() {
                // The page is advanced before the request, so getBlacklist asks for the page after
                // the last one loaded.
                pageIndex++;
                getBlacklist();
            }
        };
    }

    public void getBlacklist() {
        // Both values are sent as strings in a JSON object body.
        Map<String, String> map = new ArrayMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        MyPostBuiler.getPostStringBuilder(this, "https://api.petshare.example/app_v103/user/myBlackList")
                .content(MCApplication.gson.toJson(map)).build().
                execute(new GenericsCallback<BlacklistEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Ends the refresh or load-more, and a failed next page is asked for again.
                        loadMoreError(mSwipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(BlacklistEntity response, int id) {

                        // A failed result or missing data gives a null page, which adds nothing to
                        // the list but is still passed on.
                        List<BlacklistEntity> page = response.isSuccess() && response.getData() != null ? response.getData().getData() : null;
                        if (page != null) {
                            list.addAll(page);
                            adapter.notifyDataSetChanged();
                        }
                        // Hands the page to the base class to end the refresh and load-more state.
                        loadMoreSuccess(mSwipeRefreshLayout, adapter, page);
                    }

                });
    }

    @Override
    public void widgetClick(View v) {

    }
}
