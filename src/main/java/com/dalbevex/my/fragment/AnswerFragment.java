/*
 * Shows the user's own answers as a paged list with pull-to-refresh and load-more. When the
 * fragment first becomes visible it wires the RecyclerView and adapter, then builds a
 * SwipeRefreshUtil whose callbacks change the inherited pageIndex and call getAnswerList.
 * getAnswerList posts the page request, appends the items of a successful reply to the list and
 * reports to loadMoreSuccess. The same list instance is handed to the adapter, so clearing or
 * filling it changes what the adapter shows once it is notified.
 */
package com.dalbevex.my.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.AnswerAdapter;
import com.dalbevex.my.entity.AnswerList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AnswerFragment extends BaseFragment {
    private RecyclerView rvList;
    private AnswerAdapter adapter;
    private SwipeRefreshUtil swipeRefreshUtil;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created here, not in a setup method, so it exists before the adapter is built and before any
     * refresh clears it.
     */
    private List<AnswerList> list = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_answer;
    }

    @Override
    protected void initView(View view) {
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void onFragmentFirstVisible() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
         // The adapter receives this fragment's list field, which later appends and clears work on
         // directly.
         adapter = new AnswerAdapter(R.layout.item_shipinguanli_layout, list,getActivity());
        adapter.setEmptyView(setListNullshowlayout());
        // Must run before the two init calls below: they receive swipeRefreshUtil, which is still
        // null until this assigns it.
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        rvList.setAdapter(adapter);
        getAnswerList();
    }

    @Override
    protected void initClick() {

    }

    public void setSwipeRefreshUtil()
    {
        swipeRefreshUtil=new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off first so a scroll to the bottom cannot ask for a later
                // page while page 1 is being refetched.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex=1;
                // Clearing and notifying before the request empties the screen at once, so the new
                // page 1 is not appended after the old rows.
                list.clear();
                adapter.notifyDataSetChanged();
                getAnswerList();
            }

            @Override
            public void loadMore() {
                // Moves to the next page before requesting it; for example, after pages 1 and 2
                // have loaded, pageIndex becomes 3.
                pageIndex++;
                getAnswerList();
            }
        };
    }

    public void getAnswerList()
    {
        // The request body is a JSON map whose values are strings: pageIndex is turned into text
        // by concatenation, for example 2 becomes "2".
        Map map=new HashMap();
        map.put("pageIndex",""+pageIndex);
        // The page size is fixed at ten here and does not use the inherited pageSize that the
        // collection fragments send.
        map.put("pageSize","10");
        MyPostBuiler.getPostStringBuilder(getContext(), "https://api.app.example/api_v103/circles/myAnswers")
                .content(MCApplication.gson.toJson(map)).build().execute(new GenericsCallback<AnswerList>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                // A failed load-more gives its page back, so a retry asks for the same page.
                loadMoreError(mSwipeRefreshLayout, adapter);
            }

            @Override
            public void onResponse(AnswerList response, int id) {
                // Items are appended only when the reply reports success; a failed reply adds
                // nothing to the list.
                if (response.isSuccess())
                {
                    list.addAll(response.getData().getData());
                }
                // A failed reply passes null instead of a page, so loadMoreSuccess receives either
                // this page's items or null.
                loadMoreSuccess(mSwipeRefreshLayout,adapter,response.isSuccess() ? response.getData().getData() : null);
            }
        });
     }
}
