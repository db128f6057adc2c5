/*
 * Shows one category of decorations in a four-column grid and lets the user pick one as a preview.
 * When the fragment first becomes visible, it builds the adapter over an empty list and then posts
 * a paged request filtered by classifyId. The reply is unwrapped and appended to that list.
 * Tapping an item shows its GIF in the header image passed in by the host activity and records the
 * chosen id and URL on that activity.
 */
package com.dalbevex.home.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.Ro;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.home.R;
import com.dalbevex.home.activtiy.GexingzhuangbanActivity;
import com.dalbevex.home.adapter.MyDecorationAdapter;
import com.dalbevex.home.entity.gexingzhuangban.MyDecorationEntity;
import com.dalbevex.home.entity.gexingzhuangban.MyDecorationTEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GexingzhuangbanFragment extends BaseFragment {

    private int classifyId;

    private RecyclerView rvList;

    private MyDecorationAdapter adapter;

    private List<MyDecorationEntity> entities;

    private GexingzhuangbanActivity gexingzhuangbanActivity;

    private ImageView imgHead;


    /**
     * classifyId is sent with every request. imgHead and the activity are kept for the
     * click handler.
     */
    public GexingzhuangbanFragment(int classifyId, ImageView imgHead, GexingzhuangbanActivity gexingzhuangbanActivity) {
        this.classifyId = classifyId;
        this.imgHead = imgHead;
        this.gexingzhuangbanActivity = gexingzhuangbanActivity;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gexingzhuangban;
    }

    @Override
    protected void initView(View rootView) {
        rvList = rootView.findViewById(R.id.rv_list);
    }

    /**
     * initAdapter runs first because the response callback appends to entities and notifies
     * adapter, and both are created there.
     */
    @Override
    protected void onFragmentFirstVisible() {
        initAdapter();
        getMyDecoration();
    }

    private void getMyDecoration() {
        // The progress dialog is closed in both onError and onResponse, so every completed request
        // clears it.
        showDialog("提示", "获取相框中，请稍后...");
        // The body is the JSON of a Ro holding the inherited pageSize and pageIndex plus
        // classifyId. pageIndex is not advanced here, so each call requests that single page.
        MyPostBuiler
                .getPostStringBuilder("https://api.pethome.example/app_v103/decoration/getDecorationByClassify", token)
                .content(new Gson().toJson(new Ro().setPageSize(pageSize).setPageIndex(pageIndex).setClassifyId(classifyId)))
                .build()
                .execute(new GenericsCallback<MyDecorationTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                        dissmiss();
                    }

                    @Override
                    public void onResponse(MyDecorationTEntity response, int id) {
                        dissmiss();
                        ConvertUtil<Paging<MyDecorationEntity>> convertUtil = new ConvertUtil<>();
                        Paging<MyDecorationEntity> paging = convertUtil.convert(response);
                        // A null page, or a null or empty data list, leaves the grid unchanged.
                        // Otherwise items are appended, so a second call would add after the first
                        // page instead of replacing it.
                        if (paging != null) {
                            List<MyDecorationEntity> data = paging.getData();
                            if (data != null && data.size() > 0) {
                                entities.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }

    private void initAdapter() {
        entities = new ArrayList<>();
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter receives the entities list itself. Later code mutates that list and calls
        // notifyDataSetChanged instead of handing the adapter new data.
        adapter = new MyDecorationAdapter(R.layout.item_duihuanzhongxin_layout, entities, getActivity());
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes entities, which matches the adapter rows because both share one
                // list. The GIF preview and the activity's decoration id and head URL are updated
                // together.
                ImageLoaderManager.loadGifImage(getActivity(), entities.get(position).getUrl(), imgHead);
                gexingzhuangbanActivity.setDecorationId(entities.get(position).getId());
                gexingzhuangbanActivity.setHeadUrl(entities.get(position).getUrl());
            }
        });
    }

    @Override
    protected void initClick() {

    }
}
