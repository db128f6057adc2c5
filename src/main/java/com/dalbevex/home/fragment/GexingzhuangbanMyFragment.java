/*
 * Lists the decorations returned for the current token in a four-column grid and lets the user
 * pick one. It follows the same flow as the category fragment. On first visibility it builds the
 * adapter, posts a paged request without any category id, and appends the unwrapped page to the
 * shared list. On tap it previews the GIF in the activity's header image and stores the id and URL
 * on the activity.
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

public class GexingzhuangbanMyFragment extends BaseFragment {

    private RecyclerView rvList;

    private MyDecorationAdapter adapter;

    private List<MyDecorationEntity> entities;

    private GexingzhuangbanActivity gexingzhuangbanActivity;

    private ImageView imgHead;

    /**
     * Unlike the category fragment, no classifyId is taken; the header image and activity are kept
     * only for the item click.
     */
    public GexingzhuangbanMyFragment(ImageView imgHead, GexingzhuangbanActivity gexingzhuangbanActivity) {
        this.imgHead = imgHead;
        this.gexingzhuangbanActivity = gexingzhuangbanActivity;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gexingzhuangban_my;
    }

    @Override
    protected void initView(View rootView) {
        rvList = rootView.findViewById(R.id.rv_list);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Order matters: the reply handler writes into entities and adapter, which initAdapter
        // creates.
        initAdapter();
        getMyDecoration();
    }

    private void getMyDecoration() {
        showDialog("提示", "获取相框中，请稍后...");
        // Posts JSON holding only pageSize and pageIndex, both inherited from BaseFragment, along
        // with the inherited token; one page is fetched per call.
        MyPostBuiler
                .getPostStringBuilder("https://api.pethome.example/app_v103/decoration/myDecoration", token)
                .content(new Gson().toJson(new Ro().setPageSize(pageSize).setPageIndex(pageIndex)))
                .build()
                .execute(new GenericsCallback<MyDecorationTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                        // The dialog is dismissed on failure too, after the error message is shown
                        // as a toast.
                        dissmiss();
                    }

                    @Override
                    public void onResponse(MyDecorationTEntity response, int id) {
                        dissmiss();
                        ConvertUtil<Paging<MyDecorationEntity>> convertUtil = new ConvertUtil<>();
                        Paging<MyDecorationEntity> paging = convertUtil.convert(response);
                        // Nothing changes for a null page or a null or empty data list; any other
                        // page is added after the existing items.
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
        // Four columns means a page of 10 items lays out as rows of 4, 4 and 2.
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new MyDecorationAdapter(R.layout.item_duihuanzhongxin_layout, entities, getActivity());
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads url and id from entities at the tapped position, which is the same list
                // the adapter displays.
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
