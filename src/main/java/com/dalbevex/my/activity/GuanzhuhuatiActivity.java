/*
 * Shows a vertical list of topics from one paged POST request. Depending on how the screen was
 * started, a tap either hands the topic back to the caller or opens a topic detail screen in
 * another package. initParms writes to views that initView looks up, so initView must run first.
 * The list, its adapter and the click handler share one ArrayList: getMessage appends server
 * results to it, and clicks read entries from it by position.
 */
package com.dalbevex.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.PageCondition;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.GuanzhuhuatiAdapter;
import com.dalbevex.my.entity.GuanzhuhuatiEntity;
import com.dalbevex.my.entity.guanzhuhuati.GuanzhuhuatiTentity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @命名类名: GuanzhuhuatiActivity
 * @包路径 com.dalbevex.my.activity
 * @描述：关注话题
 */
public class GuanzhuhuatiActivity extends BaseActivity {
    private RecyclerView rvList;
    private TextView tvTitle;
    private List<GuanzhuhuatiEntity> guanzhuhuatiEntities;
    private GuanzhuhuatiAdapter adapter;
    /**
     * Set from the launching intent's "isBack" extra and false when the extra is absent. When
     * true, the screen works as a picker that returns a result instead of navigating.
     */
    private boolean isBack = false;

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            isBack = intent.getExtras().getBoolean("isBack");
        }
        tvTitle.setText("关注话题");
        // The adapter is built over this same list object, so rows appended in getMessage appear
        // after notifyDataSetChanged.
        guanzhuhuatiEntities = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GuanzhuhuatiAdapter(R.layout.item_guanzhuhuati_layout, guanzhuhuatiEntities, this);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle;
                // Picker mode puts the id as an int, with the title, sets RESULT_OK and closes, so
                // the caller reads both from its activity result.
                if (isBack) {
                    bundle = new Bundle();
                    bundle.putInt("id", guanzhuhuatiEntities.get(position).getId());
                    bundle.putString("title", guanzhuhuatiEntities.get(position).getTitle());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    bundle = new Bundle();
                    // Navigation mode passes the id as a String, unlike the int used in picker
                    // mode, so the receiving screen must read it as a string.
                    bundle.putString("id", guanzhuhuatiEntities.get(position).getId() + "");
                    Intent intent = new Intent();
                    // The target is named by explicit package and class, so it resolves only when
                    // that activity is installed.
                    intent.setClassName("com.dalbevex.mechong", "com.dalbevex.petcircle.activity.HuatiInfoActivity");
                    startActivity(intent.putExtras(bundle));
                }

            }
        });
        // This is the only call in this class that fills the list.
        getMessage();

    }


    @Override
    public int bindLayout() {
        return R.layout.activity_guanzhuhuati;
    }

    @Override
    public void initView(View view) {
        tvTitle = findViewById(R.id.tv_title);
        rvList = findViewById(R.id.rv_list);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void getMessage() {

        // Serializes the inherited pageSize and pageIndex to JSON and posts them with the
        // inherited token.
        Gson gson = new Gson();
        PageCondition pageCondition = new PageCondition();
        pageCondition.setPageSize(pageSize);
        pageCondition.setPageIndex(pageIndex);
        String json = gson.toJson(pageCondition);


        MyPostBuiler.getPostStringBuilder("https://api.petapp.example/app_v103/circles/myCollectTheme", token).content(json)
                .build()
                .execute(new GenericsCallback<GuanzhuhuatiTentity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the exception message is toasted and the progress display is
                        // dismissed; the list is left unchanged.
                        ToastUtils.showShort(e.getMessage());
                        dissmiss();
                    }

                    @Override
                    public void onResponse(GuanzhuhuatiTentity response, int id) {
                        dissmiss();
                        // A null converted result or a null data list leaves the list unchanged.
                        Paging<GuanzhuhuatiEntity> result = new ConvertUtil<Paging<GuanzhuhuatiEntity>>().convert(response);
                        if (result != null && result.getData() != null) {
                            // Results are appended rather than replacing the list, so repeating
                            // the same page would duplicate rows.
                            guanzhuhuatiEntities.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
