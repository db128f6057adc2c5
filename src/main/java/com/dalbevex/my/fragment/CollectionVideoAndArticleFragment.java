/*
 * Shows the user's collected image-and-text and video content as a paged list with pull-to-refresh
 * and load-more. The first-visible hook builds a SwipeRefreshUtil, then initAdapter creates the
 * backing list and the adapter and registers both with the base class's refresh and load-more
 * helpers, then the first page is requested. getCollectionList sends pageIndex, pageSize and type,
 * appends any items it gets back to the shared list, notifies the adapter and always finishes
 * through loadMoreSuccess. Refresh resets the inherited pageIndex to 1 and empties the list;
 * load-more increments pageIndex before fetching.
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
import com.dalbevex.my.adapter.CollectionVideoAndArticleAdapter;
import com.dalbevex.my.entity.Ro;
import com.dalbevex.my.entity.collection.videoandArticle.VideoArticleEntity;
import com.dalbevex.my.entity.collection.videoandArticle.VideoArticleTEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Desc: 收藏的图文和视频
 */
public class CollectionVideoAndArticleFragment extends BaseFragment {
    private RecyclerView rvList;
    private CollectionVideoAndArticleAdapter adapter;
    /**
     * Only non-null after initAdapter; both the response handler and refresh write to this one
     * list.
     */
    private List<VideoArticleEntity> videoArticleEntities;
    private SwipeRefreshUtil swipeRefreshUtil;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The default 3 survives only when the system recreates the fragment through the
     * no-argument constructor; the other constructor sets type.
     */
    private int type=3;

    /**
     * Used for system recreation; type keeps its field default.
     */
    public CollectionVideoAndArticleFragment() {
    }

    public CollectionVideoAndArticleFragment(int type) {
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
        // Created ahead of initAdapter, since initAdapter passes it on and a null there would
        // leave refresh and load-more with no callbacks.
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Stops load-more during the reset, so an older page cannot be appended while page
                // 1 is fetched again.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                videoArticleEntities.clear();
                // Notifies right after clearing, so the adapter is not left showing rows that the
                // list no longer holds.
                adapter.notifyDataSetChanged();
                getCollectionList();
            }

            @Override
            public void loadMore() {
                // Moves pageIndex forward first; from page 3, a load-more requests page 4.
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
        videoArticleEntities = new ArrayList<>();
        // Unlike the other collection adapters, this one takes no layout id, only the shared list
        // and the activity.
        adapter = new CollectionVideoAndArticleAdapter(videoArticleEntities,getActivity());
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
        // The JSON body is an Ro holding pageIndex, the inherited pageSize and type; the inherited
        // token goes with it.
        MyPostBuiler.getPostStringBuilder("https://api.app.example/api_v103/circles/myCollectContent", token)
                .content(new Gson().toJson(new Ro()
                        .setPageIndex(pageIndex)
                        .setPageSize(pageSize).setType(type)))
                .build().execute(new GenericsCallback<VideoArticleTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Closes the loading dialog first, as the success path also does.
                dissmiss();
                ToastUtils.showShort(e.getMessage());
                // A failed load-more gives its page back, so a retry asks for the same page.
                loadMoreError(mSwipeRefreshLayout, adapter);
            }

            @Override
            public void onResponse(VideoArticleTEntity response, int id) {
                dissmiss();
                ConvertUtil<Paging<VideoArticleEntity>> convertUtil = new ConvertUtil<>();
                // The reply is unwrapped into its Paging payload, which can be null and is checked
                // before use.
                Paging<VideoArticleEntity> paging = convertUtil.convert(response);
                if (paging != null) {
                    List<VideoArticleEntity> entities = paging.getData();
                    // Appends and notifies only for a page with items; an empty or null data list
                    // brings the "nothing more for now" toast instead.
                    if (entities!=null&&entities.size()>0)
                    {
                        videoArticleEntities.addAll(entities);
                        adapter.notifyDataSetChanged();
                    }else
                    {
                        ToastUtils.showShort("暂无更多");
                    }
                }else
                {
                    ToastUtils.showShort("暂无更多");
                }
                // Gets this page's items, or null when the reply carried no paging payload.
                loadMoreSuccess(mSwipeRefreshLayout, adapter, paging == null ? null : paging.getData());
            }
        });
    }


}
