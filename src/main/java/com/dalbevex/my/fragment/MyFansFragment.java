/*
 * Loads pages of AttentionEntity rows from a POST endpoint into a RecyclerView with
 * pull-to-refresh and load-more. onFragmentFirstVisible builds an AttentionAdapter over the list
 * field with 0 as its last argument, creates and wires the SwipeRefreshUtil, then calls getMyFans
 * for the first page. Refresh and loadMore both change the inherited pageIndex and call getMyFans;
 * each successful response appends its rows to the list the adapter shares.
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
import com.dalbevex.my.adapter.AttentionAdapter;
import com.dalbevex.my.entity.AttentionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyFansFragment extends BaseFragment {
    private RecyclerView rvList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AttentionAdapter adapter;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * Shared by reference with the adapter created in onFragmentFirstVisible; refresh empties it
     * in place and responses append to it.
     */
    private List<AttentionEntity> list = new ArrayList<>();

    public MyFansFragment() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_fans;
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
        // Same item layout as MyConcernFragment, but the third argument is 0 instead of 1.
        adapter = new AttentionAdapter(R.layout.my_item_attentionlist_layout,list,0);
        adapter.setEmptyView(setListNullshowlayout());
        // swipeRefreshUtil is null until this runs, so it has to come before initRefreshLayout and
        // initLoadMore.
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        rvList.setAdapter(adapter);
        getMyFans();
    }
    public void setSwipeRefreshUtil() {
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is off during the reset so a scroll to the end cannot raise pageIndex
                // while page 1 is in flight.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                // Emptying the list and notifying before the request removes rows from earlier
                // pages at once.
                list.clear();
                adapter.notifyDataSetChanged();
                getMyFans();
            }
            @Override
            public void loadMore() {
                // Raised before getMyFans reads it, so each loadMore asks for one page further,
                // e.g. 3 after 2.
                pageIndex++;
                getMyFans();
            }
        };
    }
    public void getMyFans() {
        Map<String,String> map = new HashMap<>();
        // pageIndex is sent as a string, e.g. "5", beside a fixed pageSize of "10".
        map.put("pageIndex", ""+pageIndex);
        map.put("pageSize", "10");
        // The map is serialized by the application's shared Gson and posted with the fragment's
        // context; the reply is parsed as AttentionEntity.
        MyPostBuiler.getPostStringBuilder(getContext(), "https://api.app.example/mepet_v103/user/myFans")
                .content(MCApplication.gson.toJson(map))
                .build()
                .execute(new GenericsCallback<AttentionEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception's message is shown to the user as a short toast.
                        ToastUtils.showShort(e.getMessage());
                        // A failed load-more gives its page back, so a retry asks for the same page.
                        loadMoreError(mSwipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(AttentionEntity response, int id) {
                        // A response with isSuccess false adds no rows; a successful one appends
                        // the item list nested in its data object.
                        if(response.isSuccess()){
                            list.addAll(response.getData().getData());
                        }
                        // Called even when isSuccess is false (no page then), so the
                        // loading state still ends.
                        loadMoreSuccess(mSwipeRefreshLayout, adapter, response.isSuccess() ? response.getData().getData() : null);
                    }
                });
    }
}
