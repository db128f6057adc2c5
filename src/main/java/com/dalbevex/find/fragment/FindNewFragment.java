/*
 * Shows the newest discovery feed as a paged list with pull-to-refresh and load-more. On first
 * visibility it builds the adapter over one list and wires the refresh and load-more actions
 * through the base class, then requests page pageIndex. Each reply appends rows and reports to the
 * base class; refresh resets pageIndex to 1 and clears the list before refetching, while load-more
 * increments pageIndex first. A tap opens one of two web pages, chosen by whether the item has
 * linked content and by its type.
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
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.Ro;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.find.R;
import com.dalbevex.find.adapter.FindAdapter;
import com.dalbevex.find.entity.FindEntity;
import com.dalbevex.find.entity.find.FindTEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 新发现
 */
public class FindNewFragment  extends BaseFragment{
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
        return R.layout.fragment_find_new;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        rvList=view.findViewById(R.id.rv_list);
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
        adapter=new FindAdapter(findEntities, getActivity());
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

                // 没有关联内容时直接进详情
                if (findEntities.get(position).getFinderLinkVo() == null) {
                    ARouter.getInstance()
                            .build("/common/WebActivity")
                            .withString("url", "http://html5.petapp.example/v103/#/findDetail?id=" + findEntities.get(position).getId())
                            .navigation();
                } else {

                    // Only type 3 with linked content opens the article page, using the linked
                    // object's id; every other case uses the item's own id. For example, type 3
                    // with linked id 7 opens articleDetails?id=7, while type 2 with a link opens
                    // findDetail with the item's id.
                    if (findEntities.get(position).getType() == 3) {
                        ARouter.getInstance()
                                .build("/common/WebActivity")
                                .withString("url", "http://html5.petapp.example/v103/#/articleDetails?id=" + findEntities.get(position).getFinderLinkVo().getId())
                                .navigation();
                    }else{
                        ARouter.getInstance()
                                .build("/common/WebActivity")
                                .withString("url", "http://html5.petapp.example/v103/#/findDetail?id=" + findEntities.get(position).getId())
                                .navigation();
                    }
                }

            }
        });
    }

    private void getContent() {

        MyPostBuiler.getPostStringBuilder("https://api.petapp.example/app_v103/finder/getNewFinderContentList", token)
                .content(new Gson().toJson(new Ro()
                        .setPageIndex(pageIndex)
                        .setPageSize(pageSize)
                ))
                .build()
                .execute(new GenericsCallback<FindTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors show a toast, end both indicators and give the failed page back, so
                        // the next load-more asks for it again.
                        ToastUtils.showShort(e.getMessage());
                        loadMoreError(swipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(FindTEntity response, int id) {

                        // Rows are always appended, never replaced, because refresh clears the
                        // list first. A null conversion or null data adds no rows, but
                        // loadMoreSuccess is still called, with null when there is no paging
                        // object.
                        Paging<FindEntity> findEntityPaging = new ConvertUtil<Paging<FindEntity>>().convert(response);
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
