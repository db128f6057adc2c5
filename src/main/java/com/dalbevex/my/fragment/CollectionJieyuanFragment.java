/*
 * Lists the user's collected items of one type, with pull-to-refresh and load-more. When the
 * fragment first becomes visible, it creates a SwipeRefreshUtil whose callbacks reset or advance
 * the inherited pageIndex. initAdapter then builds the list and adapter and registers that util
 * with the base class. Finally getCollectionList loads the first page. Each reply is unwrapped by
 * ConvertUtil, non-empty pages are appended to the shared list and the adapter is notified, and
 * every reply ends in loadMoreSuccess.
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
import com.dalbevex.my.adapter.JieyuanAdapter;
import com.dalbevex.my.entity.Ro;
import com.dalbevex.my.entity.collection.jieyuan.JieyuanEntity;
import com.dalbevex.my.entity.collection.jieyuan.JieyuanTEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CollectionJieyuanFragment extends BaseFragment {
    private RecyclerView rvList;
    private JieyuanAdapter adapter;
    /**
     * Created in initAdapter, so it stays null until the first-visible setup has run; the refresh
     * callback depends on that having happened.
     */
    private List<JieyuanEntity> jieyuanEntities;
    private SwipeRefreshUtil swipeRefreshUtil;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The default 3 is overwritten by the value passed to the constructor, and kept when the
     * system recreates the fragment through the no-argument constructor.
     */
    private int type=3;

    /**
     * The no-argument form keeps the field's default type.
     */
    public CollectionJieyuanFragment() {
    }

    public CollectionJieyuanFragment(int type) {
        this.type=type;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initView(View view) {
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Must be assigned before initAdapter runs, because initAdapter hands it to the refresh
        // and load-more setup.
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Turning load-more off before clearing keeps a bottom scroll from fetching page 2
                // while page 1 is being reloaded.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                // The list is emptied and the adapter notified before the request, so fresh page-1
                // rows replace the old ones instead of following them.
                jieyuanEntities.clear();
                adapter.notifyDataSetChanged();
                getCollectionList();
            }

            @Override
            public void loadMore() {
                // Increments the page before the request; for example, pageIndex 4 becomes 5 and
                // page 5 is fetched.
                pageIndex++;
                getCollectionList();
            }
        };
        initAdapter();
        getCollectionList();
    }

    @Override
    protected void initClick() {

    }


    private void initAdapter() {
        //收藏Adapter数据
        jieyuanEntities = new ArrayList<>();
        // The same list object goes to the adapter, so later appends and clears on jieyuanEntities
        // are what the adapter shows after notify.
        adapter = new JieyuanAdapter(R.layout.item_history_image_layout, jieyuanEntities,getActivity());
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(setListNullshowlayout());
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        rvList.setAdapter(adapter);

    }


    private void getCollectionList() {
        if (pageSize==1)
        {
            showDialog("提示", "获取中，请稍后...");
        }
        // Posts the inherited token and a JSON Ro built from pageIndex, pageSize and type.
        MyPostBuiler.getPostStringBuilder("https://api.app.example/api_v103/married/selectMyCollectionMarrieds", token)
                .content(new Gson().toJson(new Ro()
                        .setPageIndex(pageIndex)
                        .setPageSize(pageSize).setType(type)))
                .build().execute(new GenericsCallback<JieyuanTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is dismissed before anything else on an error, matching the first
                // step of the success path.
                dissmiss();
                ToastUtils.showShort(e.getMessage());
                // A failed load-more gives its page back, so a retry asks for the same page.
                loadMoreError(mSwipeRefreshLayout, adapter);
            }

            @Override
            public void onResponse(JieyuanTEntity response, int id) {
                dissmiss();
                ConvertUtil<Paging<JieyuanEntity>> convertUtil = new ConvertUtil<>();
                // ConvertUtil extracts the paging payload from the reply; it may be null and is
                // checked next.
                Paging<JieyuanEntity> paging = convertUtil.convert(response);
                if (paging != null) {
                    List<JieyuanEntity> entities = paging.getData();
                    // Rows are added only when the page has at least one item; otherwise the user
                    // sees the "nothing more for now" toast and the list is left unchanged.
                    if (entities!=null&&entities.size()>0)
                    {
                        jieyuanEntities.addAll(entities);
                        adapter.notifyDataSetChanged();
                    }else
                    {
                        ToastUtils.showShort("暂无更多");
                    }
                }else
                {
                    ToastUtils.showShort("暂无更多");
                }
                // A missing payload is passed on as null, the same value an absent data list would
                // give.
                loadMoreSuccess(mSwipeRefreshLayout, adapter, paging == null ? null : paging.getData());
            }
        });
    }


}
