/*
 * Lists system messages page by page from a server endpoint, with pull-to-refresh and load-more.
 * initParms builds the adapter around a shared list and asks for the first page. Refresh clears
 * that list and starts again at page 1, while load-more advances pageIndex and appends the next
 * page. getSystemMessage posts the paging request, appends the rows each response returns and
 * reports that page to loadMoreSuccess.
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
import com.example.message.adapter.SystemMessageAdapter;
import com.example.message.entity.systemMessage.SyatemMessageEntity;
import com.example.message.entity.systemMessage.SystemMessageTEntity;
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

public class SystemMessageListActivity extends BaseActivity {

    private RecyclerView rvList;
    private SystemMessageAdapter adapter;
    private List<SyatemMessageEntity> systemMessageEntities;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;

    @Override
    public void initParms(Bundle parms) {
        // The adapter and its list must exist before the first request, because the response
        // callback appends to systemMessageEntities and notifies the adapter.
        initAdapter();
        getSystemMessage();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_system_message_list;
    }

    @Override
    public void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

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

    public void setSwipeRefreshUtil() {
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off so it does not trigger while the list is reset. The
                // list is then cleared and redrawn before page 1 is requested again.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                systemMessageEntities.clear();
                adapter.notifyDataSetChanged();
                getSystemMessage();
            }

            @Override
            public void loadMore() {
                // For example, after the first page pageIndex goes from 1 to 2, and the rows that
                // come back are appended after the existing ones.
                pageIndex = pageIndex + 1;
                getSystemMessage();
            }
        };
    }


    /**
     * Sends a JSON body with isFinder set to false and the current pageIndex and pageSize as
     * strings, together with token. The result arrives in one of the two callbacks below.
     */
    private void getSystemMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("isFinder", "false");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        MyPostBuiler.getPostStringBuilder("https://api.sample-app.example/app_v103/message/mySysMessage", token).content(MCApplication.gson.toJson(map)).build().execute(new GenericsCallback<SystemMessageTEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure a toast is shown and the list is kept; both indicators end and the
                // failed page is given back for the next load-more.
                ToastUtils.showShort("获取信息失败");
                loadMoreError(mSwipeRefreshLayout, adapter);
            }

            @Override
            public void onResponse(SystemMessageTEntity response, int id) {
                // A null paging or null data adds no rows; loadMoreSuccess is still called, with
                // this page (null when there is none) so a short page ends load-more.
                Paging paging = new ConvertUtil<Paging<SyatemMessageEntity>>().convert(response);
                if (paging != null) {
                    List<SyatemMessageEntity> entities = paging.getData();
                    if (entities != null) {
                        // Rows are appended rather than replaced, which keeps earlier pages; only
                        // refresh empties the list.
                        systemMessageEntities.addAll(entities);
                        adapter.notifyDataSetChanged();
                    }
                }
                loadMoreSuccess(mSwipeRefreshLayout, adapter, paging == null ? null : paging.getData());
            }
        });
    }

    private void initAdapter() {
        systemMessageEntities = new ArrayList<>();
        adapter = new SystemMessageAdapter(R.layout.item_system_message_layout, systemMessageEntities);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setEmptyView(setListNullshowlayout());
        // Must run before the two init calls below, which take the helper this creates.
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        rvList.setAdapter(adapter);
    }


    @Override
    public View bindView() {
        return null;
    }
}
