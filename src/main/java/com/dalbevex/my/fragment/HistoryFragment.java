/*
 * Shows a paged history list for one type, with pull-to-refresh and load-more.
 * onFragmentFirstVisible first builds the SwipeRefreshUtil, then initAdapter hands it to the
 * inherited refresh and load-more setup, then getHistoryList requests the first page. Each
 * response is converted to a Paging of HistoryEntity and appended to historyEntities, the list the
 * adapter was created with. Refresh and loadMore share the inherited pageIndex and both end in
 * getHistoryList.
 */
package com.dalbevex.my.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.HistoryAdapter;
import com.dalbevex.my.entity.HistoryEntity;
import com.dalbevex.my.entity.Ro;
import com.dalbevex.my.entity.history.HistoryTEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HistoryFragment extends BaseFragment {

    private RecyclerView rvList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;
    private HistoryAdapter adapter;
    /**
     * Null until initAdapter runs; the adapter holds this same list, so it is cleared and appended
     * in place, never replaced.
     */
    private List<HistoryEntity> historyEntities;

    /**
     * The constructor with a type replaces this initializer; a fragment the system recreates
     * through the no-argument constructor keeps it.
     */
    private int type = 3;

    public HistoryFragment() {
    }

    /**
     * The type goes into every page request, e.g. new HistoryFragment(1) sends type 1.
     */
    public HistoryFragment(int type) {
        this.type = type;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initView(View contentView) {
        rvList = contentView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = contentView.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        // Created before initAdapter because initAdapter passes swipeRefreshUtil to
        // initRefreshLayout and initLoadMore; the other order would pass them null.
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is disabled while the list is reset so no loadMore call can raise
                // pageIndex during the page-1 request.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                // Cleared in place and notified at once so old rows do not stay visible while page
                // 1 loads.
                historyEntities.clear();
                adapter.notifyDataSetChanged();
                getHistoryList();
            }

            @Override
            public void loadMore() {
                // pageIndex grows before the request, so after page 2 the next body carries
                // pageIndex 3.
                pageIndex++;
                getHistoryList();
            }
        };
        initAdapter();
        getHistoryList();
    }

    private void initAdapter() {
        // A new list is made here and shared by reference with the adapter; refresh and responses
        // then change only its contents.
        historyEntities = new ArrayList<>();
        adapter = new HistoryAdapter(historyEntities, getActivity());
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty view is set before the first request, so it can appear while historyEntities
        // is still empty.
        adapter.setEmptyView(setListNullshowlayout());
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        rvList.setAdapter(adapter);
    }

    /**
     * 获取历史记录列表
     */
    private void getHistoryList() {
        if (pageSize == 1)
            showDialog("提示", "获取中，请稍后...");
        // This request passes the inherited token rather than a context, and a new Gson instance
        // serializes pageIndex, pageSize and type into the body.
        MyPostBuiler.getPostStringBuilder("https://api.app.example/mepet_v103/searchHistory/selectHistoryDataByCurrentUserId",
                token
        )
                .content(new Gson().toJson(new Ro()
                        .setPageIndex(pageIndex)
                        .setPageSize(pageSize)
                        .setType(type))
                ).build()
                .execute(new GenericsCallback<HistoryTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // dissmiss comes first in both callbacks, so a dialog opened for the
                        // request is closed whether it fails or succeeds.
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                        // A failed load-more gives its page back, so a retry asks for the same page.
                        loadMoreError(mSwipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(HistoryTEntity response, int id) {
                        dissmiss();
                        // A null conversion result gets the same toast and leaves the list as it
                        // is, just like an empty page.
                        Paging<HistoryEntity> paging = new ConvertUtil<Paging<HistoryEntity>>().convert(response);
                        if (paging != null) {
                            List<HistoryEntity> data = paging.getData();
                            // Rows are added only for a non-empty page; both a null and an empty
                            // data list show the no-more toast instead.
                            if (data != null && data.size() > 0) {
                                historyEntities.addAll(data);
                                adapter.notifyDataSetChanged();
                            } else
                                ToastUtils.showShort("暂无更多");
                        } else
                            ToastUtils.showShort("暂无更多");
                        // paging.getData() is read only when paging is non-null; a page with no
                        // items passes its empty or null list through unchanged.
                        loadMoreSuccess(mSwipeRefreshLayout, adapter, paging == null ? null : paging.getData());
                    }
                });
    }
}
