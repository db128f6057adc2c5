/*
 * Shows a paged, pull-to-refresh list of mention messages fetched from the server. initParms
 * builds the adapter and then requests page one. The refresh and load-more callbacks adjust the
 * inherited pageIndex and call the same fetch, whose callback appends each page to the one list
 * the adapter also holds. The pageIndex, pageSize and token fields and helpers such as
 * loadMoreSuccess and loadMoreError come from BaseActivity.
 */
package com.example.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.example.message.R;
import com.example.message.adapter.FindMessagePinglunAdapter;
import com.example.message.entity.find.FindMessagePinglunEntity;
import com.example.message.entity.find.FindMessagePinglunTEntity;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SwipeRefreshUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AtListActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvList;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * This is the same list instance the adapter was built with, so clearing or appending here
     * changes the rows shown once notifyDataSetChanged runs.
     */
    private List<FindMessagePinglunEntity> findMessageEntities;
    private FindMessagePinglunAdapter adapter;
    @Override
    public void initParms(Bundle bundle) {
        // initAdapter reads rvList and mSwipeRefreshLayout, so initView must already have assigned
        // them, and the adapter must exist before the first response arrives.
        initAdapter();
        getFindMessage();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_at_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
    }

    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {

    }
    public void setSwipeRefreshUtil(){
        swipeRefreshUtil  = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off while a refresh runs. The page counter then goes back
                // to 1 and the old rows are cleared before the first page is requested again, so
                // fresh results are not appended behind stale ones.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                findMessageEntities.clear();
                adapter.notifyDataSetChanged();
                getFindMessage();
            }

            @Override
            public void loadMore() {
                // Moves to the next page before fetching; for example, after page 1 the request
                // asks for pageIndex 2.
                pageIndex++;
                getFindMessage();
            }
        };
    }
    private void getFindMessage(){
        Map mapin = new HashMap();
        mapin.put("isFinder","false");
        // Paging values are sent as strings, so pageIndex 2 becomes "pageIndex":"2" in the JSON
        // body.
        mapin.put("pageIndex",""+pageIndex);
        mapin.put("pageSize",""+pageSize);
        MyPostBuiler.getPostStringBuilder("https://api.app.example/app_v103/message/myAtMessage",token)
                .content(MCApplication.gson.toJson(mapin))
                .build()
                .execute(new GenericsCallback<FindMessagePinglunTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure a toast is shown, the list is left unchanged, both indicators end
                        // and the failed page is given back for the next load-more.
                        ToastUtils.showShort("获取信息失败");
                        loadMoreError(mSwipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(FindMessagePinglunTEntity response, int id) {
                        // Rows are appended only when both the converted page and its data list
                        // are non-null; otherwise the list stays as it was.
                        Paging paging = new ConvertUtil<Paging<FindMessagePinglunEntity>>().convert(response);
                        if (paging!=null){
                            List<FindMessagePinglunEntity> temp = paging.getData();
                            if (temp != null){
                                findMessageEntities.addAll(temp);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Runs on every response, whether it parsed or not, and receives the
                        // page's data or null when conversion gave no page, so the indicators are
                        // ended either way.
                        loadMoreSuccess(mSwipeRefreshLayout,adapter,paging == null ? null : paging.getData());
                    }
                });
    }

    private void initAdapter(){
        findMessageEntities = new ArrayList<>();
        adapter = new FindMessagePinglunAdapter(R.layout.item_comment_list_layout, findMessageEntities);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setEmptyView(setListNullshowlayout());
        // Must run before initRefreshLayout and initLoadMore, which are handed swipeRefreshUtil
        // and would otherwise receive null.
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);

        rvList.setAdapter(adapter);

    }
}
