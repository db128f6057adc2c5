/*
 * Shows the followed-users discovery feed as a paged list with pull-to-refresh and load-more. On
 * first visibility it builds the adapter over one list and wires the refresh and load-more actions
 * through the base class, then requests page pageIndex. Each reply appends rows and reports to the
 * base class; refresh resets pageIndex to 1 and clears the list before refetching, while load-more
 * increments pageIndex first. Tapping a row opens that item's detail page in the in-app web
 * activity.
 */
package com.dalbevex.find.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.find.R;
import com.dalbevex.find.adapter.FindAdapter;
import com.dalbevex.find.entity.FindEntity;
import com.dalbevex.find.entity.find.FindTEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 关注界面
 */
public class FindGuanzhuFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;
    private FindAdapter adapter;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * Shared with the adapter by reference; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<FindEntity> findEntities;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_find_guanzhu;
    }

    @Override
    protected void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void initClick() {
    }

    @Override
    protected void onFragmentFirstVisible() {

        // initAdapter must run before getContent, because the reply callbacks use adapter and
        // findEntities.
        initAdapter();
        getContent();
    }

    private void initAdapter() {
        findEntities = new ArrayList<>();
        adapter = new FindAdapter(findEntities, getActivity());
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(setListNullshowlayout());
        rvList.setAdapter(adapter);
        // This must run before the two init calls below, which receive swipeRefreshUtil and would
        // otherwise get null.
        ListOperating();
        initRefreshLayout(swipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The detail page is chosen only by the tapped row's id, taken from the same list
                // the adapter shows.
                ARouter.getInstance()
                        .build("/common/WebActivity")
                        .withString("url", "http://html5.petapp.example/v103/#/findDetail?id=" + findEntities.get(position).getId())
                        .navigation();
            }
        });
    }

    private void getContent() {
        Map<String, Object> map = new HashMap<>();
        // pageIndex and pageSize come from the base class and are sent as strings inside a JSON
        // body.
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");

        MyPostBuiler.getPostStringBuilder("https://api.petapp.example/app_v103/finder/iConcernFinderContentList", token)
                .content(MCApplication.gson.toJson(map))
                .build()
                .execute(new GenericsCallback<FindTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                        // The failed page is given back, so the next load-more asks for it again.
                        loadMoreError(swipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(FindTEntity response, int id) {
                        Paging<FindEntity> findEntityPaging = new ConvertUtil<Paging<FindEntity>>().convert(response);
                        // Results are always appended, never replaced, because refresh clears the
                        // list beforehand. A null reply or null data adds nothing, but
                        // loadMoreSuccess is still called, with null when there is no paging object.
                        if (findEntityPaging != null && findEntityPaging.getData() != null) {
                            findEntities.addAll(findEntityPaging.getData());
                            adapter.notifyDataSetChanged();

                        }
                        loadMoreSuccess(swipeRefreshLayout, adapter, findEntityPaging == null ? null : findEntityPaging.getData());


                    }
                });
    }


    private void ListOperating() {
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off while the list is cleared and page 1 is refetched.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                findEntities.clear();
                adapter.notifyDataSetChanged();
                getContent();
            }

            @Override
            public void loadMore() {
                // Advances to the next page before fetching, so pageIndex always names the page
                // just requested.
                pageIndex++;
                getContent();
            }
        };
    }

}
