/*
 * Shows a feed of recommended posts and opens a post's detail page when it is tapped. When the
 * fragment is first shown, initAdapter builds the list, the adapter and the refresh/load-more
 * handler, and then getRecommendContents issues the first GET. Responses are appended to the
 * shared hotEntities list that backs the adapter. A pull-to-refresh picks a new session value and
 * clears the list before fetching again. A load-more fetches again with the current session.
 */
package com.dalbevex.petcircle.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.adapter.HotAdapter;
import com.dalbevex.petcircle.entity.HotEntity;
import com.dalbevex.petcircle.entity.hot.HotTentity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HotFragment extends BaseFragment {

    private RecyclerView rvList;
    private HotAdapter hotAdapter;
    private List<HotEntity> hotEntities;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * The timestamp string is sent as the session query parameter. Refresh replaces it, so each
     * refresh asks the server under a new session value.
     */
    private String session = System.currentTimeMillis() + "";
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hot;
    }

    @Override
    protected void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);


    }

    @Override
    protected void onFragmentFirstVisible() {
        // initAdapter must run first: the response callback writes into hotEntities and
        // hotAdapter, which would still be null otherwise.
        initAdapter();
        getRecommendContents();
    }

    private void  getRecommendContents(){
        // The Authorization header uses token, which this class does not declare and takes from
        // its base class.
        OkHttpUtils.get().url("https://api.animalhub.example/app_v103/circles/recommendContents?session="+session)
                .addHeader("Authorization",token)
                .build()
                .execute(new GenericsCallback<HotTentity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取信息失败");
                        dissmiss();
                        // Tells the refresh layout and the adapter's load-more module that the
                        // request failed.
                        loadMoreError(swipeRefreshLayout, hotAdapter);
                    }

                    @Override
                    public void onResponse(HotTentity response, int id) {
                        // The converter may return null. In that case nothing is appended, but
                        // loadMoreSuccess below still runs with null.
                        List<HotEntity> convert = new ConvertUtil<List<HotEntity>>().convert(response);
                        if (convert!=null){
                            hotEntities.addAll(convert);
                            hotAdapter.notifyDataSetChanged();
                        }
                        loadMoreSuccess(swipeRefreshLayout,hotAdapter,convert);
                    }
                });
    }
    @Override
    protected void initClick() {
    }


    public void ListOperating(){
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off so the adapter does not start a load-more request
                // while the list is emptied and refetched.
                hotAdapter.getLoadMoreModule().setEnableLoadMore(false);
                session = System.currentTimeMillis() + "";
                hotEntities.clear();
                hotAdapter.notifyDataSetChanged();
                getRecommendContents();
            }

            @Override
            public void loadMore() {
                // pageIndex is incremented, but this request builds its URL only from session.
                pageIndex=pageIndex+1;
                getRecommendContents();
            }
        };

    }

    private void initAdapter() {
        // ListOperating must run before initRefreshLayout and initLoadMore, which receive
        // swipeRefreshUtil; if it ran later they would get null.
        ListOperating();
        hotEntities = new ArrayList<>();
        hotAdapter = new HotAdapter(hotEntities,getActivity());
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        hotAdapter.setEmptyView(setListNullshowlayout());                //空页面
        rvList.setAdapter(hotAdapter);

        initRefreshLayout(swipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(hotAdapter, swipeRefreshUtil);
        hotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Position i indexes hotEntities directly, because that is the same list the
                // adapter was given. The post id is appended to the article detail URL.
                ARouter.getInstance().build("/common/WebActivity")
                        .withString("url", "http://html5.animalhub.example/v103/#/articleDetails?id="+hotEntities.get(i).getId())
                        .navigation();
            }
        });
    }

}
