/*
 * Shows a paged list of FindMessagePinglunEntity rows with pull-to-refresh and load-more. On first
 * visibility, initAdapter builds the refresh callbacks, the backing list and the adapter, and then
 * getFindMessage requests the page numbered by the inherited pageIndex. Each response is appended
 * to findMessageEntities, the one list the adapter draws from. Refresh resets to page 1 and
 * empties that list before it fetches, while load-more only advances the page. initAdapter has to
 * run before any fetch or callback, because they all use the adapter and the list it creates.
 */
package com.example.message.fragment;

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
import com.dalbevex.common.base.BaseFragment;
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

public class MessagePinglunFragment extends BaseFragment {

    private RecyclerView rvList;
    private FindMessagePinglunAdapter adapter;
    /**
     * initAdapter creates this list and hands it to the adapter. After that, code only clears it
     * or appends to it, so the field and the adapter always share the same instance.
     */
    private List<FindMessagePinglunEntity> findMessageEntities;
    /**
     * The same callback object is handed to both the refresh layout and the load-more setup in
     * initAdapter.
     */
    private SwipeRefreshUtil swipeRefreshUtil;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message_pinglun;
    }

    @Override
    protected void initView(View rootView) {
        // These views are only looked up here; they are wired to the adapter and callbacks later,
        // in initAdapter.
        rvList = rootView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        // The order matters: getFindMessage's callbacks touch the adapter and the list, which
        // exist only after initAdapter.
        initAdapter();
        getFindMessage();
    }

    public void setSwipeRefreshUtil(){
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off so it cannot fire while the list is being emptied and
                // page 1 is refetched.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                // Resetting the page and clearing the list makes the next response replace the
                // rows. For example, after pages 1 to 3 are loaded, a refresh asks for page 1
                // again and its rows become the whole list.
                pageIndex = 1;
                findMessageEntities.clear();
                // The view is told about the clear at once, so it stops showing the old rows while
                // the request is in flight.
                adapter.notifyDataSetChanged();
                getFindMessage();
            }

            @Override
            public void loadMore() {
                // The page is advanced before the request is sent, so the request asks for the
                // next page.
                pageIndex++;
                getFindMessage();
            }
        };
    }

    private void getFindMessage(){
        // Every value is sent as a string. For example, pageIndex 2 is serialized by Gson as
        // "pageIndex":"2" in a JSON object; the key order follows the HashMap and is not fixed.
        Map<String,String > map = new HashMap<>();
        map.put("isFinder","true");
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize",pageSize+"");
        // Posts the JSON body together with the inherited token. The outcome arrives through
        // either onError or onResponse.
        MyPostBuiler.getPostStringBuilder("https://api.example/v103/message/myAtMessage",token)
                .content(MCApplication.gson.toJson(map))
                .build()
                .execute(new GenericsCallback<FindMessagePinglunTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rows already loaded stay in the list. A toast is shown and the failed page is
                        // given back.
                        ToastUtils.showShort("获取信息失败");
                        dissmiss();
                        loadMoreError(mSwipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(FindMessagePinglunTEntity response, int id) {
                        dissmiss();
                        // The converter's result may be null, which the checks below handle.
                        Paging<FindMessagePinglunEntity> findMessagePinglunEntityPaging =
                                new ConvertUtil<Paging<FindMessagePinglunEntity>>().convert(response);
                        if (null != findMessagePinglunEntityPaging){
                            List<FindMessagePinglunEntity> entities = findMessagePinglunEntityPaging.getData();
                            if (null != entities) {
                                // New rows are added after the existing ones with no check for
                                // duplicates, so page 2 follows page 1.
                                findMessageEntities.addAll(entities);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Runs even when the paging or its data was null, and it is given the
                        // page (null when none).
                        loadMoreSuccess(mSwipeRefreshLayout, adapter, findMessagePinglunEntityPaging == null ? null : findMessagePinglunEntityPaging.getData());
                    }
                });
    }

    /**
     * setSwipeRefreshUtil runs first because initRefreshLayout and initLoadMore receive
     * swipeRefreshUtil, which would otherwise still be null.
     */
    private void initAdapter() {
        setSwipeRefreshUtil();
        findMessageEntities = new ArrayList<>();
        // The adapter is built on the list just created, which is why the list has to exist first.
        adapter = new FindMessagePinglunAdapter(R.layout.item_comment_list_layout, findMessageEntities);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The inherited empty layout is shown whenever the list has no rows, such as just after a
        // refresh clears it.
        adapter.setEmptyView(setListNullshowlayout());
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);

        rvList.setAdapter(adapter);
    }
}
