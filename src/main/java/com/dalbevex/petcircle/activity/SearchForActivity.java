/*
 * Runs a keyword search and shows two result lists from the same endpoint: articles (type "3") in
 * a vertical pull-to-refresh list with load-more paging, and topics (type "2") in a horizontal
 * strip. The keyword starts from the "ssContent" intent extra and can be edited, and pressing
 * search restarts both lists. Each list has its own SwipeRefreshUtil: refresh resets that list's
 * page to 1, clears its data and sends a request, while loadMore moves to the next page. When a
 * successful topic response has no items, the topic strip and its header are hidden.
 */
package com.dalbevex.petcircle.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.SelectMainDataByKeyWord;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.adapter.SearchForAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//搜索
public class SearchForActivity extends BaseActivity {

    private EditText edt_search;
    private TextView tvCancle;
    private SwipeRefreshLayout swipeLayout, ht_swipeLayout;
    private RecyclerView rv_list, ht_list;
    private SwipeRefreshUtil swipeRefreshUtil;
    private SearchForAdapter searchForAdapter, topicAd;
    /**
     * These lists back the article and topic adapters; refresh clears them in place, so the
     * adapters keep the same list objects.
     */
    private List<SelectMainDataByKeyWord> smList = new ArrayList<>();
    private List<SelectMainDataByKeyWord> topicList = new ArrayList<>();
    /**
     * The page indexes start at 0, but refresh sets them to 1 before the first request, so page 1
     * is the first one asked for.
     */
    private int wz_pageIndex = 0;
    private int zt_pageIndex = 0;
    private LinearLayout ht;
    private SwipeRefreshUtil topicSRUtil;
    @Override
    public int bindLayout() {
        return R.layout.activity_search_for;
    }
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        edt_search = findViewById(R.id.edt_search);
        tvCancle = findViewById(R.id.tv_cancle);
        swipeLayout = findViewById(R.id.swipeLayout);
        ht_swipeLayout = findViewById(R.id.ht_swipeLayout);
        rv_list = findViewById(R.id.rv_list);
        ht_list = findViewById(R.id.ht_list);
        ht = findViewById(R.id.ht);
        // The keyword is set before the two lists are built because both build methods send their
        // first request with the field's current text.
        edt_search.setText("" + getIntent().getExtras().getString("ssContent"));
        initializationArticleList();
        topic();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setListener() {
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME actions can arrive with a null event, so the Enter key check guards against
                // null first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) edt_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The spinner is shown right away, and both lists restart from page 1 with the
                    // new keyword.
                    swipeLayout.setRefreshing(true);
                    swipeRefreshUtil.refresh();
                    topicSRUtil.refresh();
                    return true;
                }

                return false;
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void initParms(Bundle bundle) {
    }

    /**
     * ListOperating has to run first because initRefreshLayout and initLoadMore take
     * swipeRefreshUtil; refresh comes last because it uses searchForAdapter.
     */
    public void initializationArticleList() {
        ListOperating();
        searchForAdapter = new SearchForAdapter(smList, this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        searchForAdapter.setEmptyView(setListNullshowlayout());
        rv_list.setAdapter(searchForAdapter);
        initRefreshLayout(swipeLayout, swipeRefreshUtil);
        initLoadMore(searchForAdapter, swipeRefreshUtil);
        swipeRefreshUtil.refresh();
    }

    /**
     * Same order as the article list: the util is created, then the adapter, and only then
     * refresh, which touches topicAd.
     */
    public void topic() {
        topicSR();
        topicAd = new SearchForAdapter(topicList, this);
        ht_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ht_list.setAdapter(topicAd);
        topicSRUtil.refresh();
    }

    public void ListOperating() {
        swipeRefreshUtil = new SwipeRefreshUtil(){
            @Override
            public void refresh() {
                // Load-more is turned off while the list is rebuilt from page 1.
                searchForAdapter.getLoadMoreModule().setEnableLoadMore(false);
                wz_pageIndex = 1;
                smList.clear();
                searchForAdapter.notifyDataSetChanged();
                SearchFor();
            }

            @Override
            public void loadMore() {
                // After page 1 has loaded, the next loadMore asks for page 2 with the same
                // keyword.
                wz_pageIndex++;
                SearchFor();
            }
        };
    }
    public void topicSR() {
        topicSRUtil = new SwipeRefreshUtil(){
            @Override
            public void refresh() {
                topicAd.getLoadMoreModule().setEnableLoadMore(false);
                zt_pageIndex = 1;
                topicList.clear();
                topicAd.notifyDataSetChanged();
                Search();
            }

            @Override
            public void loadMore() {
                zt_pageIndex++;
                Search();
            }
        };
    }

    public void SearchFor() {
        Map map = new HashMap<>();
        map.put("keyWord", edt_search.getText().toString());
        map.put("pageIndex", wz_pageIndex + "");
        // The article page size comes from the base class's pageSize.
        map.put("pageSize", pageSize + "");
        map.put("type", "3");
        MyPostBuiler.getPostStringBuilder(this, "https://api.petapp.example/petapp_v103/searchMain/selectMainDataByKeyWord").content(MCApplication.gson.toJson(map)).build().execute(new GenericsCallback<SelectMainDataByKeyWord>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: "+e );
                // The failed page is asked for again by the next load.
                if (wz_pageIndex > 1) {
                    wz_pageIndex--;
                }
                loadMoreError(swipeLayout, searchForAdapter);
            }

            @Override
            public void onResponse(SelectMainDataByKeyWord response, int id) {
                if (response.isSuccess()) {
                    smList.addAll(response.getData().getData());
                    searchForAdapter.notifyDataSetChanged();
                }
                // The new page's items are passed on success and null on failure.
                loadMoreSuccess(swipeLayout, searchForAdapter, response.isSuccess() ? response.getData().getData() : null);

            }
        });
    }

    public void Search() {
        Map map = new HashMap<>();
        map.put("keyWord", edt_search.getText().toString());
        map.put("pageIndex", zt_pageIndex + "");
        // Topics use a fixed page size of 30.
        map.put("pageSize", 30 + "");
        map.put("type", "2");
        MyPostBuiler.getPostStringBuilder(this, "https://api.petapp.example/petapp_v103/searchMain/selectMainDataByKeyWord").content(MCApplication.gson.toJson(map)).build().execute(new GenericsCallback<SelectMainDataByKeyWord>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Topic errors are only logged; the topic page index is left as it was.
                Log.e(TAG, "onError: "+e );
            }

            @Override
            public void onResponse(SelectMainDataByKeyWord response, int id) {
                if (response.isSuccess()) {

                    // An empty page hides both the header ht and the strip, and returns before the
                    // load-more call below.
                    if(response.getData().getData().size() == 0){
                        ht.setVisibility(View.GONE);
                        ht_swipeLayout.setVisibility(View.GONE);
                        return;
                    }else{
                        ht.setVisibility(View.VISIBLE);
                        ht_swipeLayout.setVisibility(View.VISIBLE);

                        topicList.addAll(response.getData().getData());
                        topicAd.notifyDataSetChanged();
                    }


                }
                loadMoreSuccess(swipeLayout, searchForAdapter, smList);


            }
        });
    }
}
