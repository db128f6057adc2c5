/*
 * Shows one user's videos in a two-column grid, loaded page by page from a POST endpoint. On first
 * visibility it reads the user id and builds a SwipeRefreshUtil whose refresh resets the inherited
 * pageIndex and whose loadMore advances it. It then wires that helper and the adapter into the
 * base class and fetches the first page. getUserVideos sends userId, pageIndex and pageSize as
 * JSON and appends each successful page to the list given to the adapter.
 */
package com.dalbevex.my.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.UserVideoAdapter;
import com.dalbevex.my.entity.UserVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人主页的视频
 */
public class UserVideoFragment extends BaseFragment {
    private RecyclerView rvList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UserVideoAdapter adapter;
    private SwipeRefreshUtil swipeRefreshUtil;
    private List<UserVideoEntity> list = new ArrayList<>();
    /**
     * Starts as an empty string so the request body has a non-null userId until
     * onFragmentFirstVisible reads the real one.
     */
    private String id_2 = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_video;
    }

    @Override
    protected void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        // Requires arguments holding an "id" string; with no arguments bundle, getArguments
        // returns null and this call throws.
        id_2 = getArguments().getString("id");


        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvList.setLayoutManager(manager);
        rvList.setLayoutManager(manager);
        adapter = new UserVideoAdapter(R.layout.my_item_home_page, list);
        adapter.setEmptyView(setListNullshowlayout());
        // Must run before initRefreshLayout and initLoadMore, which receive swipeRefreshUtil; if
        // it ran after them they would get null.
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        rvList.setAdapter(adapter);
        getUserVideos();
    }

    public void setSwipeRefreshUtil() {
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off while page 1 reloads, and the list is cleared and the
                // adapter notified before the fetch, so old rows are neither shown nor kept
                // alongside the new page.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getUserVideos();
            }

            @Override
            public void loadMore() {
                // Advances the page before fetching, so after page 1 has loaded the next request
                // asks for page 2.
                pageIndex++;
                getUserVideos();
            }
        };
    }

    public void getUserVideos() {
        Map map = new HashMap();
        map.put("userId", id_2);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        MyPostBuiler.getPostStringBuilder(getContext(), "https://api.backend.example/api_v103/video/getUserVideosList").content(MCApplication.gson.toJson(map)).build().execute(new GenericsCallback<UserVideoEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                // A failed load-more gives its page back, so a retry asks for the same page.
                loadMoreError(mSwipeRefreshLayout, adapter);
            }

            @Override
            public void onResponse(UserVideoEntity response, int id) {
                // A response that is not a success adds nothing, but loadMoreSuccess still runs
                // (with no page) so the refresh ends either way.
                if (response.isSuccess()) {
                    // Appends to the list passed to the adapter's constructor, so rows from every
                    // page accumulate until refresh clears them.
                    list.addAll(response.getData().getData());
                }
                loadMoreSuccess(mSwipeRefreshLayout, adapter, response.isSuccess() ? response.getData().getData() : null);
            }
        });
    }
}
