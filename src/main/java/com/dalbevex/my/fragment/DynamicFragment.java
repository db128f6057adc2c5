/*
 * Loads pages of Dynamic items from a POST endpoint into a RecyclerView with pull-to-refresh and
 * load-more. onFragmentFirstVisible builds the adapter around the list field, creates a
 * SwipeRefreshUtil whose refresh and loadMore both end in getDynamicList, hands it to the
 * inherited refresh and load-more setup, then requests the first page. Every successful response
 * appends to that same list, so the fragment and the adapter share one backing list. The inherited
 * pageIndex is the only paging state: refresh resets it to 1 and loadMore raises it before the
 * request reads it.
 */
package com.dalbevex.my.fragment;

import android.util.Log;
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
import com.dalbevex.my.adapter.DynamicAdapter;
import com.dalbevex.my.entity.Dynamic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DynamicFragment extends BaseFragment {
    private String answer;
    private RecyclerView rvList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DynamicAdapter adapter;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * Handed to the adapter by reference, so it must stay the same instance; refresh clears it in
     * place and each successful page is appended to it.
     */
    private List<Dynamic> list = new ArrayList<>();

    public DynamicFragment() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_dynamic;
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
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DynamicAdapter(R.layout.item_dynamic_layout,list,getActivity());
        adapter.setEmptyView(setListNullshowlayout());
        // Must run before the two init calls below, since they receive the swipeRefreshUtil field,
        // which is still null until this assigns it.
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        rvList.setAdapter(adapter);
        // First request, using whatever pageIndex the base class holds at this point.
        getDynamicList();
    }
    public void setSwipeRefreshUtil() {
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off during the reset so loadMore cannot raise pageIndex
                // while page 1 is being fetched.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                // Clearing and notifying before the request means rows from the old pages are not
                // shown while page 1 loads.
                list.clear();
                adapter.notifyDataSetChanged();
                getDynamicList();
            }
            @Override
            public void loadMore() {
                // Advanced before the request so it asks for the next page, e.g. after page 1 the
                // body carries pageIndex "2".
                pageIndex++;
                getDynamicList();
            }
        };
    }
    public void getDynamicList() {
        Map<String,String> map = new HashMap<>();
        // Both values are strings: on page 3 the map holds pageIndex "3" and pageSize "10", and
        // the page size here is always 10.
        map.put("pageIndex", ""+pageIndex);
        map.put("pageSize", "10");
        // The map is serialized with the application-wide Gson instance and the fragment's context
        // is passed to the builder; the result arrives in the callback below.
        MyPostBuiler.getPostStringBuilder(getContext(), "https://api.app.example/mepet_v103/finder/myFinderContentList")
                .content(MCApplication.gson.toJson(map))
                .build()
                .execute(new GenericsCallback<Dynamic>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("======", ""+e.toString());
                        ToastUtils.showShort(e.getMessage());
                        // A failed load-more gives its page back, so a retry asks for the same page.
                        loadMoreError(mSwipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(Dynamic response, int id) {
                        // Only a successful response adds rows; getData().getData() is the item
                        // list nested inside the response's data object.
                        if(response.isSuccess()){
                            list.addAll(response.getData().getData());
                        }
                        // Called even when isSuccess is false (no page then), so the
                        // refresh or load-more state still ends.
                        loadMoreSuccess(mSwipeRefreshLayout, adapter, response.isSuccess() ? response.getData().getData() : null);
                    }
                });
    }
}
