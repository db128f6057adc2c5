/*
 * Shows one theme: its cover, title and detail, whether it is followed, and a list of its contents
 * sorted "hot" or "new". initParms reads the theme id, starts the detail request and the first
 * "hot" list request, and then builds the adapter. The list callback fills hotEntities, so it
 * depends on initAdapter having run by the time the response arrives. Both sort tabs share that
 * one list: it is cleared, then refilled by the new request. The detail response stores huatiInfo,
 * which the share button needs and which decides whether the follow button is shown.
 */
package com.dalbevex.petcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.Ro;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.adapter.HuatiInfoAdapter;
import com.dalbevex.petcircle.entity.HuatiInfoEntity;
import com.dalbevex.petcircle.entity.huatiinfo.HuatiInfoListEntity;
import com.dalbevex.petcircle.entity.huatiinfo.HuatiInfoListTEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HuatiInfoActivity extends BaseActivity {
    private TextView tvTitle, tvDetail, tvZuire, tvZuixin;
    private TextView participate;
    private ImageView imgCover, imgBack, imgAdd, img_fx;
    /**
     * Read from the intent only while still null, so a value set earlier is kept.
     */
    public String themeId;
    private View vZuire, vZuixin;
    private RecyclerView rvList;
    /**
     * Stays null until getThemeDetail succeeds and the conversion returns a value.
     */
    private HuatiInfoEntity.HuatiInfoTEntity huatiInfo;

    /**
     * The adapter holds this same list object, so changes to it show after notifyDataSetChanged.
     */
    private List<HuatiInfoListEntity> hotEntities;
    private HuatiInfoAdapter hotAdapter;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_huati_info;
    }

    @Override
    public void initView(View view) {
        tvTitle = (TextView) findViewById(R.id.tv_huati_info_title);
        tvDetail = (TextView) findViewById(R.id.tv_huati_info_detail);
        imgCover = (ImageView) findViewById(R.id.img_huati_info_cover);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvZuire = (TextView) findViewById(R.id.tv_tashuo_zuire);
        tvZuixin = (TextView) findViewById(R.id.tv_tashuo_zuixin);
        vZuire = (View) findViewById(R.id.v_tashuo_zuire);
        vZuixin = (View) findViewById(R.id.v_tashuo_zuixin);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        imgAdd = (ImageView) findViewById(R.id.img_add_huati);
        img_fx = (ImageView) findViewById(R.id.img_fx);
        participate = (TextView) findViewById(R.id.participate);
    }

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        // themeId is embedded in every request. getContentsByTheme also parses it with
        // Integer.valueOf, so it must be a decimal integer string, or NumberFormatException is
        // thrown.
        if (themeId == null && intent != null && intent.getExtras() != null) {
            themeId = intent.getExtras().getString("id");
        }
        // Both requests are asynchronous; initAdapter runs before either callback fires.
        getThemeDetail();
        getContentsByTheme("hot");

        initAdapter();
    }

    @Override
    public void setListener() {
        participate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AddPetCircleActivity.class);
            }
        });
        img_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 话题详情尚未加载时无法分享
                if (huatiInfo == null) {
                    return;
                }
                // Concatenating with "" turns the cover into a String for UMImage.
                UMImage image = new UMImage(HuatiInfoActivity.this, huatiInfo.getCover() + "");//网络图片
                // The shared web page link carries the theme id from the loaded detail, not
                // themeId.
                UMWeb web = new UMWeb("http://h5.circlehub.example/v103/#/topic" + "?id=" + huatiInfo.getId() + "");
                web.setTitle(huatiInfo.getTitle());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(huatiInfo.getDetail());//描述
                // The share panel offers only WeChat and QQ.
                new ShareAction(HuatiInfoActivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                        .open();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvZuire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();

                tvZuire.setTextColor(0xFF3C3C3C);
                vZuire.setVisibility(View.VISIBLE);

                // Clearing first stops the other sort's rows from staying above the new results;
                // the request reuses the inherited pageIndex and pageSize as they stand.
                hotEntities.clear();
                getContentsByTheme("hot");
            }
        });

        tvZuixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();

                tvZuixin.setTextColor(0xFF3C3C3C);
                vZuixin.setVisibility(View.VISIBLE);

                hotEntities.clear();
                getContentsByTheme("new");
            }
        });

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addHuati();
            }
        });
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Greys both sort labels and hides both underlines before a click highlights one.
     */
    private void reset() {
        tvZuire.setTextColor(0xFF818181);
        tvZuixin.setTextColor(0xFF818181);

        vZuire.setVisibility(View.GONE);
        vZuixin.setVisibility(View.GONE);
    }

    // 关注话题
    private void addHuati() {
        // Sends themeId as a query parameter with the token; the response body is read only for
        // success.
        MyPostBuiler.getBuilder("https://api.circlehub.example/app_v103/circles/followOrUnFollowTheme?themeId=" + themeId + "", token)
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取信息失败");
                        dissmiss();
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();
                        new ConvertUtil<>().covert(response);
                        if (response.isSuccess()) {
                            // Matches the detail logic: a followed theme shows no follow button. A
                            // failed response leaves the button visible.
                            imgAdd.setVisibility(View.GONE);
                            ToastUtils.showShort("关注成功");
                        }
                    }
                });
    }

    // 获取话题详情
    private void getThemeDetail() {
        // Both callbacks dismiss this dialog.
        showDialog("提示", "获取信息中");
        OkHttpUtils.get()
                .url("https://api.circlehub.example/app_v103/circles/themeDetail?themeId=" + themeId + "")
                .addHeader("Authorization", token)
                .build()
                .execute(new GenericsCallback<HuatiInfoEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取信息失败");
                        dissmiss();
                    }

                    @Override
                    public void onResponse(HuatiInfoEntity response, int id) {
                        dissmiss();
                        // A null result leaves the header empty and keeps sharing disabled.
                        huatiInfo = (HuatiInfoEntity.HuatiInfoTEntity) new ConvertUtil().convert(response);
                        if (huatiInfo != null) {
                            ImageLoaderManager.loadImage(HuatiInfoActivity.this, huatiInfo.getCover(), imgCover);
                            tvTitle.setText(huatiInfo.getTitle());
                            tvDetail.setText(huatiInfo.getDetail());
                            // getCollect true means already followed, so the follow button is
                            // hidden; otherwise it is shown.
                            if (huatiInfo.getCollect()) {
                                imgAdd.setVisibility(View.GONE);
                            } else {
                                imgAdd.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    // 根据话题查询话题列表
    private void getContentsByTheme(String sort) {
        // The body is Ro as JSON with the sort ("hot" or "new"), paging values and themeId parsed
        // to an Integer.
        MyPostBuiler.getPostStringBuilder("https://api.circlehub.example/app_v103/circles/getContentsByTheme", token)
                .content(new Gson().toJson(new Ro()
                        .setSort(sort)
                        .setPageIndex(pageIndex)
                        .setPageSize(pageSize)
                        .setThemeId(Integer.valueOf(themeId))))
                .build()
                .execute(new GenericsCallback<HuatiInfoListTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed list request only dismisses the dialog; the list stays as it
                        // was, and after a tab switch that means empty.
                        dissmiss();
                    }

                    @Override
                    public void onResponse(HuatiInfoListTEntity response, int id) {
                        // Rows are appended, not replaced; a null paging adds nothing.
                        Paging<HuatiInfoListEntity> paging = new ConvertUtil<Paging<HuatiInfoListEntity>>().convert(response);
                        if (paging != null) {
                            hotEntities.addAll(paging.getData());
                            hotAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    // 初始化adapter
    private void initAdapter() {
        // Created here, after the first list request was sent; the callbacks that use it run
        // later.
        hotEntities = new ArrayList<>();
        hotAdapter = new HuatiInfoAdapter(hotEntities, this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The empty view appears while hotEntities has no rows, such as right after a tab switch
        // clears it.
        hotAdapter.setEmptyView(setListNullshowlayout());
        rvList.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the common web screen through ARouter with the article detail page for the
                // tapped row's id; position indexes hotEntities directly.
                ARouter.getInstance().build("/common/WebActivity").withString("url", "http://h5.circlehub.example/v103/#/articleDetails?id=" + hotEntities.get(position).getId()).navigation();
            }
        });
    }
}
