/*
 * Lists like messages in pages with pull-to-refresh and load-more. After initParms builds the
 * adapter, it fetches the first page. The refresh callback resets the inherited pageIndex and
 * empties the list, and the load-more callback advances it. Both reuse one fetch, whose response
 * is appended to the list the adapter displays.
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
import com.example.message.adapter.FindMessageZanAdapter;
import com.example.message.entity.find.FindMessageEntity;
import com.example.message.entity.find.FindMessageTEntity;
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

public class LikeListActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvList;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * Backs the adapter directly: rows appear only after items are added here and
     * notifyDataSetChanged is called.
     */
    private List<FindMessageEntity> findMessageEntities;
    private FindMessageZanAdapter adapter;
    @Override
    public void initParms(Bundle bundle) {
        // Order matters here. The adapter and list must exist before getFindMessage, whose
        // callback writes into both, and initAdapter needs the views set in initView.
        initAdapter();
        getFindMessage();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_like_list;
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
                // Disabling load-more first keeps a scroll to the bottom from requesting the next
                // page while page 1 is being reloaded into the cleared list.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                findMessageEntities.clear();
                adapter.notifyDataSetChanged();
                getFindMessage();
            }

            @Override
            public void loadMore() {
                // Advances the page and then fetches, so three load-mores after the first page
                // request pages 2, 3 and 4.
                pageIndex++;
                getFindMessage();
            }
        };
    }
    private void getFindMessage(){
        Map mapin = new HashMap();
        mapin.put("isFinder","false");
        // Both counters go into the body as strings, alongside isFinder set to "false"; for
        // example, pageIndex 3 is sent as "3".
        mapin.put("pageIndex",""+pageIndex);
        mapin.put("pageSize",""+pageSize);
        // Posted as a JSON string with the inherited token to the like-message endpoint; results
        // arrive through the callback below.
        MyPostBuiler.getPostStringBuilder("https://api.app.example/app_v103/message/myLikeMessage",token)
                .content(MCApplication.gson.toJson(mapin))
                .build()
                .execute(new GenericsCallback<FindMessageTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows a toast and leaves the list untouched; both
                        // indicators end and the failed page is given back for the next load-more.
                        ToastUtils.showShort("获取信息失败");
                        loadMoreError(mSwipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(FindMessageTEntity response, int id) {
                        // The response is converted to a Paging whose data list may be null; only
                        // a non-null page with non-null data is appended.
                        Paging paging = new ConvertUtil<Paging<FindMessageEntity>>().convert(response);
                        if (paging!=null){
                            List<FindMessageEntity> temp = paging.getData();
                            if (temp != null){
                                findMessageEntities.addAll(temp);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Called for every response, parsed or not, with the new page's data or
                        // null, so the indicators end even when nothing was added.
                        loadMoreSuccess(mSwipeRefreshLayout,adapter,paging == null ? null : paging.getData());
                    }
                });
    }

    private void initAdapter(){
        findMessageEntities = new ArrayList<>();
        adapter = new FindMessageZanAdapter(R.layout.item_message_zan_layout, findMessageEntities);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setEmptyView(setListNullshowlayout());
        // Creates swipeRefreshUtil before the two init calls that receive it; swapping the order
        // would pass them null.
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);

        rvList.setAdapter(adapter);

    }
}
