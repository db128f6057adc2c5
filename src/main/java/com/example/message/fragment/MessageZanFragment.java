/*
 * Shows a paged list of FindMessageEntity rows in a RecyclerView, with pull-to-refresh and
 * load-more. When the fragment first becomes visible, initAdapter wires up the callbacks, the list
 * and the adapter, and getFindMessage loads the inherited pageIndex. Responses append to
 * findMessageEntities, the list the adapter displays. Refresh goes back to page 1 with an empty
 * list, and load-more moves one page forward. Both callbacks and every response rely on the
 * adapter and the list that initAdapter creates, so it must run first.
 */
package com.example.message.fragment;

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

public class MessageZanFragment extends BaseFragment {

    private RecyclerView rvList;
    private FindMessageZanAdapter adapter;
    /**
     * Created once in initAdapter and shared with the adapter. It is then only cleared or appended
     * to and never replaced, so the adapter keeps seeing it.
     */
    private List<FindMessageEntity> findMessageEntities;
    private SwipeRefreshUtil swipeRefreshUtil;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message_zan;
    }

    @Override
    protected void initView(View rootView) {
        // Only looked up here; initAdapter connects them later.
        rvList = rootView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        // The fetch's callbacks need the adapter and the list, so initAdapter goes first.
        initAdapter();
        getFindMessage();
    }

    public void setSwipeRefreshUtil() {
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is disabled so it cannot trigger during the reset and the page 1
                // reload.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                // With page 1 and an empty list, the next response becomes the entire contents
                // rather than being appended after the older rows.
                pageIndex = 1;
                findMessageEntities.clear();
                // Notifying right after the clear keeps the view from showing removed rows until
                // the reply arrives.
                adapter.notifyDataSetChanged();
                getFindMessage();
            }

            @Override
            public void loadMore() {
                // Incremented before the fetch: with pages 1 and 2 loaded, load-more requests page
                // 3.
                pageIndex++;
                getFindMessage();
            }
        };
    }

    private void getFindMessage() {
        // All values travel as strings inside a Gson-built JSON object, for example "pageSize" as
        // its decimal text.
        Map<String, String> map = new HashMap<>();
        map.put("isFinder", "true");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        // Sends the JSON body with the inherited token, and the reply is handled in onError or
        // onResponse.
        MyPostBuiler.getPostStringBuilder("https://api.example/v103/message/myLikeMessage", token)
                .content(MCApplication.gson.toJson(map))
                .build()
                .execute(new GenericsCallback<FindMessageTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the rows already shown are kept and the failed page is given back.
                        ToastUtils.showShort("获取信息失败");
                        dissmiss();
                        loadMoreError(mSwipeRefreshLayout, adapter);
                    }

                    @Override
                    public void onResponse(FindMessageTEntity response, int id) {
                        dissmiss();
                        // The conversion can return null, which is checked before use.
                        Paging<FindMessageEntity> findMessageEntityPaging =
                                new ConvertUtil<Paging<FindMessageEntity>>().convert(response);
                        if (null != findMessageEntityPaging){
                            List<FindMessageEntity> entities = findMessageEntityPaging.getData();
                            if (null != entities) {
                                // Rows are appended in the order received and are not
                                // de-duplicated.
                                findMessageEntities.addAll(entities);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Called even when nothing was added; it receives the page (null when none).
                        loadMoreSuccess(mSwipeRefreshLayout, adapter, findMessageEntityPaging == null ? null : findMessageEntityPaging.getData());
                    }
                });
    }

    private void initAdapter() {
        // The callback must exist before it is passed to initRefreshLayout and initLoadMore below.
        setSwipeRefreshUtil();
        findMessageEntities = new ArrayList<>();

        // The adapter wraps the list created just above.
        adapter = new FindMessageZanAdapter(R.layout.item_message_zan_layout, findMessageEntities);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty view appears when the list has no rows.
        adapter.setEmptyView(setListNullshowlayout());
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);

        rvList.setAdapter(adapter);
    }
}
