/*
 * Loads health categories into the left list, preselects one by its name, then fetches articles
 * for the selected category into the right list. Tapping a category clears the right list, moves
 * the selection and fetches again; tapping an article opens a web page for its id.
 * healthClassifyList and loveDandleHealthEntities are the lists the two adapters were built with,
 * so they are changed in place and followed by notifyDataSetChanged rather than replaced. token,
 * pageIndex and pageSize are not declared here and come from BaseActivity.
 */
package com.dalbevex.home.activtiy;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.Ro;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.home.R;
import com.dalbevex.home.adapter.LoveDandleHealthAdapter;
import com.dalbevex.home.adapter.LoveDandleHealthTypeAdapter;
import com.dalbevex.home.entity.LoveDandleHealthEntity;
import com.dalbevex.home.entity.health.HealthClassify;
import com.dalbevex.home.entity.health.HealthClassifyTEntity;
import com.dalbevex.home.entity.health.healthList.LoveDandleHealthTEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Two-pane screen: categories on the left, health articles of the selected category on the right.
 * classifyId holds the selected category id, which is sent with each list request.
 */
@Route(path = "/home/LoveDandleHealthActivity")
public class LoveDandleHealthActivity extends BaseActivity {

    /**
     * Right-pane adapter; it shows loveDandleHealthEntities, the list created in initRightAdapter.
     */
    private LoveDandleHealthAdapter adapter;
    private LoveDandleHealthTypeAdapter loveDandleHealthTypeAdapter;

    private RecyclerView rvListLeft;
    private RecyclerView rvListRight;

    /**
     * Backing list of the left adapter; getClassify appends to it and the left click handler flips
     * the select flag of its items.
     */
    private List<HealthClassify> healthClassifyList;

    /**
     * Backing list of the right adapter, appended to by getList and cleared by the left click
     * handler before each new category fetch.
     */
    private List<LoveDandleHealthEntity> loveDandleHealthEntities;

    /**
     * Sent as classifyId in every getList request; it stays 0 until getClassify finds the
     * preselected name or the user taps a category.
     */
    private int classifyId = 0;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_love_dandle_health;
    }

    @Override
    public void initParms(Bundle parms) {
        ((TextView) findViewById(R.id.tv_title)).setText("健康");
        // Both adapters must exist before getClassify runs, because its callback and the getList
        // it triggers write into their lists and call notifyDataSetChanged on them.
        // initLeftAdapter also needs rvListLeft, which initView assigns.
        initLeftAdapter();
        initRightAdapter();
        getClassify();
    }

    @Override
    public void initView(View view) {
        rvListLeft = findViewById(R.id.rv_list_left);
        rvListRight = findViewById(R.id.rv_list_right);
    }

    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 获取分类
     */
    private void getClassify() {
        // The dialog is dismissed in both onError and onResponse, so a failed request does not
        // leave it showing.
        showDialog("提示", "信息获取中，请稍后");
        MyPostBuiler
                .getBuilder("https://api.petapp.example/app_v103/health/selectHealthClassify", token)
                .build().execute(new GenericsCallback<HealthClassifyTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(HealthClassifyTEntity response, int id) {
                dissmiss();
                // The category named "新手须知" is preselected and its id becomes classifyId. If none
                // matches, classifyId keeps its current value (0 on first load). With several matches
                // the last one wins.
                List<HealthClassify> healthClassifies = new ConvertUtil<List<HealthClassify>>().convert(response);
                if (healthClassifies != null) {
                    for (HealthClassify healthClassify : healthClassifies) {
                        if (healthClassify.getName().equals("新手须知")) {
                            healthClassify.setSelect(true);
                            classifyId = healthClassify.getId();
                        }
                    }
                    // addAll appends to the existing list, so the adapter keeps the same list
                    // reference it was created with.
                    healthClassifyList.addAll(healthClassifies);
                    loveDandleHealthTypeAdapter.notifyDataSetChanged();
                }
                // Runs even when the converted list is null, so the right pane still loads for
                // whatever classifyId holds.
                getList();
            }
        });
    }

    /**
     * 健康分类列表
     */
    private void initLeftAdapter() {
        healthClassifyList = new ArrayList<>();
        // Categories stack vertically in a single column.
        rvListLeft.setLayoutManager(new LinearLayoutManager(this));
        loveDandleHealthTypeAdapter = new LoveDandleHealthTypeAdapter(R.layout.item_love_dandle_health_type_layout, healthClassifyList);
        rvListLeft.setAdapter(loveDandleHealthTypeAdapter);
        loveDandleHealthTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Cleared first because getList only appends; without this the newly selected
                // category's articles would appear after the previous category's articles.
                loveDandleHealthEntities.clear();
                // Exactly one category stays selected: the tapped position is set, all others are
                // cleared, and classifyId follows the tapped one.
                for (int i = 0; i < healthClassifyList.size(); i++) {
                    if (position == i) {
                        healthClassifyList.get(i).setSelect(true);
                        classifyId = healthClassifyList.get(i).getId();
                    } else {
                        healthClassifyList.get(i).setSelect(false);
                    }
                }
                // Redraws every row so the old selection's highlight is removed along with the new
                // one being drawn.
                loveDandleHealthTypeAdapter.notifyDataSetChanged();
                getList();
            }
        });
    }

    /**
     * 宠物健康列表
     */

    private void initRightAdapter() {
        // The list is created here and handed to the adapter, so every later change must mutate
        // this same instance.
        loveDandleHealthEntities = new ArrayList<>();
        rvListRight.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoveDandleHealthAdapter(R.layout.item_love_dandle_health_layout, loveDandleHealthEntities, this);
        rvListRight.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //进入详情
                ARouter.getInstance().
                        build("/common/WebActivity").
                        withString("url", "http://html5.petapp.example/v103/#/health?id=" + loveDandleHealthEntities.get(position).getId()).navigation();
            }
        });
    }

    /**
     * Posts pageIndex, pageSize and classifyId as JSON and appends the returned page to the right list.
     * A null page or null data leaves the list unchanged. The progress dialog is dismissed on both
     * success and error.
     */
    private void getList() {
        // Dismissed again in both callbacks below.
        showDialog("提示", "信息获取中，请稍后");
        MyPostBuiler
                .getPostStringBuilder("https://api.petapp.example/app_v103/health/getHealthList", token)
                .content(new Gson().toJson(new Ro().setPageIndex(pageIndex).setPageSize(pageSize).setClassifyId(classifyId))).build()
                .execute(new GenericsCallback<LoveDandleHealthTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(LoveDandleHealthTEntity response, int id) {
                        dissmiss();
                        Paging<LoveDandleHealthEntity> healthEntityPaging = new ConvertUtil<Paging<LoveDandleHealthEntity>>().convert(response);
                        if (healthEntityPaging != null && healthEntityPaging.getData() != null) {
                            // Appends the page to the current list; switching category relies on
                            // the caller having cleared it first.
                            loveDandleHealthEntities.addAll(healthEntityPaging.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void widgetClick(View v) {

    }
}
