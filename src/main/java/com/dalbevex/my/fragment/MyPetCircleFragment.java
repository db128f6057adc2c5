/*
 * Shows one user's pet circle posts in a pull-to-refresh list that loads further pages when
 * scrolled to the end. The user id comes from the "id" argument and is sent with the base class's
 * pageIndex and pageSize. Refresh resets to page 1 and clears the list, while load-more moves to
 * the next page. Each response appends to the list the adapter shows and reports back through
 * loadMoreSuccess or loadMoreError.
 */
package com.dalbevex.my.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.dalbevex.my.adapter.MyPetCircleAdapter;
import com.dalbevex.my.entity.MyPetCircleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyPetCircleFragment extends BaseFragment {

    private RecyclerView rvList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;
    private MyPetCircleAdapter adapter;

    /**
     * Shared with the adapter, so adding to or clearing this list changes what is shown once the
     * adapter is notified.
     */
    private List<MyPetCircleEntity> list = new ArrayList<>();

    /**
     * Id of the user whose posts are listed, taken from the "id" argument on first display.
     */
    private String id_2 = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.my_fragment_pet_circle;
    }

    @Override
    protected void initView(View rootView) {
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        // Requires the fragment to be created with an arguments Bundle that holds the user id
        // under "id".
        id_2 = getArguments().getString("id");
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyPetCircleAdapter(list);
        adapter.setEmptyView(setListNullshowlayout());

        // Built before initRefreshLayout and initLoadMore so that they receive the callbacks
        // object and not null.
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);

        rvList.setAdapter(adapter);
        getUserPetCircles();
    }

    public void setSwipeRefreshUtil() {
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off while the list restarts from page 1. The list is
                // emptied before the request so that the first page is not appended after old
                // items.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                list.clear();
                adapter.notifyDataSetChanged();

                getUserPetCircles();
            }

            @Override
            public void loadMore() {
                pageIndex++;
                getUserPetCircles();
            }
        };
    }

    public void getUserPetCircles(){
        Map<String, String> params = new HashMap<>();
        params.put("userId",id_2);
        // All values are sent as strings, so page 2 goes out as "2".
        params.put("pageIndex",pageIndex+"");
        params.put("pageSize",pageSize+"");
        MyPostBuiler.getPostStringBuilder(getContext(),"https://api.petapp.example/app_v103/circles/getUserPetCirclesContent")
                .content(MCApplication.gson.toJson(params)).build().execute(new GenericsCallback<MyPetCircleEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(MyPetCircleEntity response, int i) {
                // A failed response adds nothing but still reaches loadMoreSuccess, with no
                // page.
                if (response.isSuccess()){
                    list.addAll(response.getData().getData());
                }
                loadMoreSuccess(mSwipeRefreshLayout, adapter, response.isSuccess() ? response.getData().getData() : null);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showShort(e.getMessage());
                // A failed load-more gives its page back, so a retry asks for the same page.
                loadMoreError(mSwipeRefreshLayout, adapter);
            }
        });

    }

}
