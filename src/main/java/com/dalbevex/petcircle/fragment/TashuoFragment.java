/*
 * Shows a two-column grid of topics loaded page by page through a JSON POST, with two tabs that
 * switch the sort order between "asc" and "desc". The adapter and refresh handler are built while
 * click listeners are set up. The first page is requested when the fragment first becomes visible.
 * A tab tap or a pull-to-refresh resets pageIndex to 1, clears the shared list and requests again.
 * A load-more increments pageIndex and appends the next page. Tapping a topic opens
 * HuatiInfoActivity with that topic's id.
 */
package com.dalbevex.petcircle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.ro.PageCondition;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.activity.HuatiInfoActivity;
import com.dalbevex.petcircle.adapter.TashuoAdapter;
import com.dalbevex.petcircle.entity.TashuoEntity;
import com.dalbevex.petcircle.entity.TashuoInfoEntity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class TashuoFragment  extends BaseFragment {


    private TextView tvZuire,tvZuixin;
    private View vZuire,vZuixin;
    private RecyclerView rvList;
    /**
     * This list is created with the fragment and passed to the adapter, so it is cleared and
     * appended in place and never replaced.
     */
    private List<TashuoEntity> list =new ArrayList<>();
    private TashuoAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * Sent as the order of every request. tvZuire sets it to "asc" and tvZuixin sets it to "desc".
     */
    private String order = "asc";
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tashuo;
    }

    @Override
    protected void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);

        tvZuire = view.findViewById(R.id.tv_tashuo_zuire);
        tvZuixin = view.findViewById(R.id.tv_tashuo_zuixin);

        vZuire = view.findViewById(R.id.v_tashuo_zuire);
        vZuixin = view.findViewById(R.id.v_tashuo_zuixin);

        swipeLayout = view.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void initClick() {

        tvZuire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                tvZuire.setTextColor(0xFF3C3C3C);
                vZuire.setVisibility(View.VISIBLE);
                order = "asc";
                // Refresh is what applies the new order, by restarting from page 1 with an empty
                // list.
                swipeRefreshUtil.refresh();
            }
        });
        tvZuixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                tvZuixin.setTextColor(0xFF3C3C3C);
                vZuixin.setVisibility(View.VISIBLE);

                order = "desc";
                swipeRefreshUtil.refresh();


            }
        });

        // The adapter is built here, so swipeRefreshUtil exists before either tab listener can
        // call refresh and before the first request.
        initAdapter();
    }


    @Override
    protected void onFragmentFirstVisible() {
        getThemes();
    }

    public void ListOperating(){
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off so a load-more request does not start while the list
                // is being emptied.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                // Refresh restarts from the first page: for example, after two load-mores
                // pageIndex is 3, and it returns to 1 here.
                pageIndex=1;
                list.clear();
                adapter.notifyDataSetChanged();
                getThemes();
            }

            @Override
            public void loadMore() {
                // pageIndex is incremented before the request and is not rolled back by onError.
                pageIndex=pageIndex+1;
                getThemes();
            }
        };

    }
    private void getThemes(){
        // The body is a Gson-serialised PageCondition built from the current order, pageIndex and
        // pageSize, with sort fixed to "new". For example, the second page of the "desc" tab sends
        // order "desc" and pageIndex 2.
        OkHttpUtils.postString().url("https://api.animalhub.example/app_v103/circles/themes")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(new PageCondition()
                        .setOrder(order)
                        .setPageIndex(pageIndex)
                        .setPageSize(pageSize)
                        .setSort("new"))
                ).build()
                .execute(new GenericsCallback<TashuoInfoEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast shows the exception's own message text.
                        ToastUtils.showShort(e.getMessage());
                        // The failed page is asked for again by the next load.
                        loadMoreError(swipeLayout, adapter);
                    }

                    @Override
                    public void onResponse(TashuoInfoEntity response, int id) {
                        Paging<TashuoEntity> convert = new ConvertUtil<Paging<TashuoEntity>>().convert(response);
                        // On a null page nothing is appended, but loadMoreSuccess still runs. It
                        // receives the new page (null when there is none).
                        if (convert!=null){
                            // Appends the page's data to the adapter's list, then redraws.
                            list.addAll(convert.getData());
                            adapter.notifyDataSetChanged();
                        }
                        loadMoreSuccess(swipeLayout,adapter,convert == null ? null : convert.getData());


                    }
                });
    }
    private void initAdapter(){
        ListOperating();
        adapter = new TashuoAdapter(R.layout.item_tashuo_layout,list,getActivity());
        // Two spans, so topics are laid out two per row.
        rvList.setLayoutManager(new GridLayoutManager(getActivity(),2));
        adapter.setEmptyView(setListNullshowlayout());                //空页面
        rvList.setAdapter(adapter);
        initRefreshLayout(swipeLayout, swipeRefreshUtil);             //刷新
        initLoadMore(adapter, swipeRefreshUtil);                      //加载更多


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // The id is turned into a String because HuatiInfoActivity receives it under the
                // "id" extra as a string.
                bundle.putString("id",list.get(i).getId()+"");
                Intent intent = new Intent(getActivity(),HuatiInfoActivity.class);
                startActivity(intent.putExtras(bundle));
            }
        });
    }
    /***
     * 还原
     */

    private void reset(){
        // Greys both tab labels and hides both indicator views, so the caller can then highlight
        // the chosen tab alone.
        tvZuire.setTextColor(0xFF818181);
        tvZuixin.setTextColor(0xFF818181);

        vZuire.setVisibility(View.GONE);
        vZuixin.setVisibility(View.GONE);

    }
}
