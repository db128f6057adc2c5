/*
 * Binds collected items that all use one layout: a rounded cover, the entity's detail text in the
 * title view, the publisher nickname from getUserBaseVo(), and the creation time. Each row opens
 * the shared web article route with the item's id through ARouter. LoadMoreModule lets the host
 * attach paging.
 */
package com.dalbevex.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.collection.jieyuan.JieyuanEntity;

import java.util.List;

public class JieyuanAdapter extends BaseQuickAdapter<JieyuanEntity, BaseViewHolder> implements LoadMoreModule {
    private Context context;

    public JieyuanAdapter(int layoutResId, List<JieyuanEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, JieyuanEntity item) {
        final JieyuanEntity jieyuanEntity = item;
        ImageView imgTitle = helper.getView(R.id.img_image);
        ImageLoaderManager.loadRoundImage(context,jieyuanEntity.getCover(), imgTitle, PublicUtil.dp2px(10, context));
        // The title view shows getDetail(); no separate title field is read.
        helper.setText(R.id.tv_title, jieyuanEntity.getDetail());
        helper.setText(R.id.tv_user_nickname, "发布人：" + jieyuanEntity.getUserBaseVo().getNickName());
        helper.setText(R.id.tv_date, jieyuanEntity.getCreateTime());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is appended to the fixed article address and passed to the web page route
                // as the "url" string extra.
                ARouter.getInstance().build("/common/WebActivity").withString("url", "http://html5.petapp.example/v103/#/articleDetails?id=" + jieyuanEntity.getId()).navigation();
            }
        });
    }
}
