/*
 * Lists the user's own videos in a pull-to-refresh list that loads further pages at the end.
 * onFragmentFirstVisible builds the refresh and load-more callbacks, then the adapter, then asks
 * for the first page. Refresh clears the list and restarts at page 1, and load-more advances
 * pageIndex. getVideoList posts the base class's paging values with its token, appends each
 * non-empty page to the list the adapter shows, and reports the result back to the refresh and
 * paging helpers.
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
import com.dalbevex.common.entity.ShipinguanliEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.video.VideoRo;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.ShipinguanAdapter;
import com.dalbevex.my.entity.fabu.video.ShipinGuanliTEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
  视频管理fragment
 */
public class ShipinGuanliFragment extends BaseFragment {

    //视频集合实体
    private List<ShipinguanliEntity> shipinguanliEntities;
    //控件
    private RecyclerView rvList;
    //刷新控件
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set before initAdapter, which passes it to initRefreshLayout and initLoadMore.
     */
    private SwipeRefreshUtil swipeRefreshUtil;
    //适配器
    private ShipinguanAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_shipin_guanli;
    }

    @Override
    protected void initView(View rootView) {
        rvList = rootView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        // refresh and loadMore rely on initAdapter having created the list and the adapter.
        // Refresh empties the list before asking for page 1, so the first page is not appended
        // after old items.
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                shipinguanliEntities.clear();
                adapter.notifyDataSetChanged();

                getVideoList();
            }

            @Override
            public void loadMore() {
                pageIndex++;
                getVideoList();
            }
        };

        initAdapter();
        getVideoList();
    }

    /*
        初始化适配器
     */
    private void initAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created here and shared with the adapter, so refreshes and responses change it in place
        // and then notify the adapter.
        shipinguanliEntities = new ArrayList<>();
        adapter = new ShipinguanAdapter(R.layout.item_shipinguanli_layout, shipinguanliEntities, getActivity());
        adapter.setEmptyView(setListNullshowlayout());

        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);


        rvList.setAdapter(adapter);
    }

    private void getVideoList() {

        if (pageSize == 1){
            showDialog("提示", "获取中，请稍后...");
        }


        // Posts the base class's pageIndex and pageSize as JSON, sent with the base class's token
        // field instead of a Context.
        MyPostBuiler.getPostStringBuilder("https://api.petapp.example/app_v103/video/myVideoList", token)
                .content(new Gson().toJson(new VideoRo().setPageIndex(pageIndex).setPageSize(pageSize))).build()
                .execute(new GenericsCallback<ShipinGuanliTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // 网络请求错误回调
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());

                        // A failed load-more gives its page back, so a retry asks for the same page.
                        // Each request ends in loadMoreError on failure or loadMoreSuccess on a
                        // response, so the refresh and paging state is always reported back.
                        loadMoreError(mSwipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(ShipinGuanliTEntity response, int i) {
                        dissmiss();

                        // A null conversion result adds nothing, and loadMoreSuccess then receives
                        // null.
                        Paging paging = (Paging) new ConvertUtil().convert(response);

                        if (paging != null) {

                            List<ShipinguanliEntity> list = (List<ShipinguanliEntity>) paging.getData();

                            // An empty or missing page adds nothing, but loadMoreSuccess below is
                            // still called with it.
                            if (list != null && list.size() > 0){
                                shipinguanliEntities.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Called whether or not items were added, so the paging helper hears of
                        // every response, even an empty one.
                        loadMoreSuccess(mSwipeRefreshLayout, adapter, paging == null ? null : paging.getData());

                    }
                });
    }
}
