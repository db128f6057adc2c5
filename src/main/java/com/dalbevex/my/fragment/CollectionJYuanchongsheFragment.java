/*
 * Shows the user's collected items of one type as a paged list with pull-to-refresh and load-more.
 * onFragmentFirstVisible first builds the SwipeRefreshUtil, then initAdapter creates the backing
 * list and adapter and hands the util to the base class's refresh and load-more setup, then
 * fetches the first page. getCollectionList posts pageIndex, pageSize and type, unwraps the paged
 * reply through ConvertUtil, appends any items and reports to loadMoreSuccess. The list, the
 * inherited pageIndex and the adapter are shared by the refresh, load-more and response paths.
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
import com.dalbevex.my.adapter.YuanchongsheAdapter;
import com.dalbevex.my.entity.Ro;
import com.dalbevex.my.entity.collection.yuanchongshe.YuanchongsheEntity;
import com.dalbevex.my.entity.collection.yuanchongshe.YuanchongsheTEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Desc: 收藏的救援
 */
public class CollectionJYuanchongsheFragment extends BaseFragment {
    private RecyclerView rvList;
    private YuanchongsheAdapter adapter;
    /**
     * Assigned in initAdapter, not at declaration, so it is null until the fragment first becomes
     * visible, and refresh must not run before then.
     */
    private List<YuanchongsheEntity> yuanchongsheEntities;
    private SwipeRefreshUtil swipeRefreshUtil;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The default 3 is replaced by the constructor argument, and kept when the system recreates
     * the fragment through the no-argument constructor.
     */
    private int type=3;

    /**
     * Leaves type at its field default.
     */
    public CollectionJYuanchongsheFragment() {
    }

    public CollectionJYuanchongsheFragment(int type) {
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
        // Built before initAdapter because initAdapter passes this object to initRefreshLayout and
        // initLoadMore; if the order were swapped, both would receive null.
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is paused while the list is reset, so no later page is requested and
                // appended during the page-1 reload.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                yuanchongsheEntities.clear();
                adapter.notifyDataSetChanged();
                getCollectionList();
            }

            @Override
            public void loadMore() {
                // Advances to the next page before fetching, so after page 1 the first load-more
                // asks for page 2.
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
        yuanchongsheEntities = new ArrayList<>();
        // The adapter receives this very list instance, which the response handler appends to and
        // refresh clears.
        adapter = new YuanchongsheAdapter(R.layout.item_history_image_layout, yuanchongsheEntities,getActivity());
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
        // The body is a Gson-serialised Ro carrying the current pageIndex, the inherited pageSize
        // and this fragment's type, together with the inherited token.
        MyPostBuiler.getPostStringBuilder("https://api.app.example/api_v103/salvation/selectMyCollectionSalvations", token)
                .content(new Gson().toJson(new Ro()
                        .setPageIndex(pageIndex)
                        .setPageSize(pageSize).setType(type)))
                .build().execute(new GenericsCallback<YuanchongsheTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading dialog is closed on both error and success, so it never stays on
                // screen after a reply.
                dissmiss();
                ToastUtils.showShort(e.getMessage());
                // A failed load-more gives its page back, so a retry asks for the same page.
                loadMoreError(mSwipeRefreshLayout, adapter);
            }

            @Override
            public void onResponse(YuanchongsheTEntity response, int id) {
                dissmiss();
                ConvertUtil<Paging<YuanchongsheEntity>> convertUtil = new ConvertUtil<>();
                // convert unwraps the response into its paging payload; the result is null-checked
                // below before its data is read.
                Paging<YuanchongsheEntity> paging = convertUtil.convert(response);
                if (paging != null) {
                    List<YuanchongsheEntity> entities = paging.getData();
                    // Only a non-null, non-empty page is appended; an empty page or a missing
                    // payload shows the "nothing more for now" toast instead.
                    if (entities!=null&&entities.size()>0)
                    {
                        yuanchongsheEntities.addAll(entities);
                        adapter.notifyDataSetChanged();
                    }else
                    {
                        ToastUtils.showShort("暂无更多");
                    }
                }else
                {
                    ToastUtils.showShort("暂无更多");
                }
                // Receives the page's item list, or null when there was no paging payload, so a
                // reply without a payload is handled the same way as an empty page.
                loadMoreSuccess(mSwipeRefreshLayout, adapter, paging == null ? null : paging.getData());
            }
        });
    }


}
