/*
 * Lists articles in a vertical list, fetched page by page with the token, with pull-to-refresh and
 * load-more. onFragmentFirstVisible first builds the SwipeRefreshUtil, then initAdapter creates
 * the article list and adapter and hands both to the base class, then the first page is fetched.
 * getArticleList posts a VideoRo holding pageIndex and pageSize, converts the reply to a Paging of
 * articles and appends its rows to the adapter's list.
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
import com.dalbevex.common.ro.video.VideoRo;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.AricleGuanliAdapter;
import com.dalbevex.my.entity.fabu.article.ArticleEntity;
import com.dalbevex.my.entity.fabu.article.ArticleTEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WenzhangGuanliFragment extends BaseFragment {
    private RecyclerView rvList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AricleGuanliAdapter adapter;
    private SwipeRefreshUtil swipeRefreshUtil;
    private List<ArticleEntity> articleEntities;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_shipin_guanli;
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
        // Built before initAdapter runs, because initAdapter passes swipeRefreshUtil to
        // initRefreshLayout and initLoadMore.
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                // articleEntities is created only in initAdapter, so refresh depends on
                // onFragmentFirstVisible having run first; clearing it and notifying drops the old
                // rows before page 1 is fetched again.
                articleEntities.clear();
                adapter.notifyDataSetChanged();
                getArticleList();
            }

            @Override
            public void loadMore() {
                // Moves to the next page before fetching, so after page 1 the request asks for
                // page 2.
                pageIndex++;
                getArticleList();
            }
        };
        initAdapter();
        getArticleList();

    }

    private void initAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created here and handed to the adapter; the response handler appends to this same
        // reference and refresh clears it.
        articleEntities = new ArrayList<>();
        adapter = new AricleGuanliAdapter(R.layout.item_shipinguanli_layout, articleEntities,getActivity());
        adapter.setAnimationEnable(true);
        adapter.setEmptyView(setListNullshowlayout());
        //完成初始化
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        //开启加载更多
        initLoadMore(adapter,swipeRefreshUtil);
        //添加adapter
        rvList.setAdapter(adapter);
    }

    private void getArticleList() {
        if(pageSize == 1){
            showDialog("提示","获取中，请稍后...");
        }
        MyPostBuiler.getPostStringBuilder("https://api.backend.example/api_v103/circles/myPetCirclesContent",token)
                .content(new Gson().toJson(new VideoRo().setPageIndex(pageIndex).setPageSize(pageSize)))
                .build().execute(new GenericsCallback<ArticleTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // dissmiss runs in both callbacks so the dialog from getArticleList is closed
                // whatever the outcome.
                dissmiss();
                ToastUtils.showShort(e.getMessage());
                // A failed load-more gives its page back, so a retry asks for the same page.
                // Reports the failed page to the load-more state so a later load-more can run
                // again.
                loadMoreError(mSwipeRefreshLayout, adapter);
            }

            @Override
            public void onResponse(ArticleTEntity response, int id) {
                dissmiss();
                    // ConvertUtil's result is cast unchecked to Paging<ArticleEntity>; a null
                    // result is checked below rather than dereferenced.
                    Paging<ArticleEntity> data = (Paging<ArticleEntity>) (new ConvertUtil()).convert(response);
                    if (data != null) {
                        List<ArticleEntity> rows = data.getData();
                        // A null or empty page adds nothing and skips the notify, yet
                        // loadMoreSuccess below still runs so the refresh or load-more finishes.
                        if (rows != null && rows.size() >0){
                            articleEntities.addAll(rows);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    loadMoreSuccess(mSwipeRefreshLayout, adapter, data == null ? null : data.getData());
            }
        });
    }
}
