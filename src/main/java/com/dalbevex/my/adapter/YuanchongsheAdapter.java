/*
 * Binds a load-more list of YuanchongsheEntity rows: a rounded cover, the story text as the title,
 * the poster's nickname after a fixed label, and the creation date. Tapping a row routes to the
 * shared web screen with an article-details page for the row's id.
 */
package com.dalbevex.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.collection.yuanchongshe.YuanchongsheEntity;

import java.util.List;

public class YuanchongsheAdapter extends BaseQuickAdapter<YuanchongsheEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * Context given by the caller, used for image loading and dp conversion instead of the
     * adapter's own context.
     */
    private Context context;

    public YuanchongsheAdapter(int layoutResId, @Nullable List<YuanchongsheEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, YuanchongsheEntity yuanchongsheEntity) {
        ImageView imageView = baseViewHolder.getView(R.id.img_image);
        // Corner radius is 10 dp in pixels for this context's density.
        ImageLoaderManager.loadRoundImage(context, yuanchongsheEntity.getCover(), imageView, PublicUtil.dp2px(10, context));
        baseViewHolder.setText(R.id.tv_title, yuanchongsheEntity.getStory());
        // A fixed label comes before the nickname of the entity's user.
        baseViewHolder.setText(R.id.tv_user_nickname, "发布人：" + yuanchongsheEntity.getUser().getNickName());
        baseViewHolder.setText(R.id.tv_date, yuanchongsheEntity.getCreateTime());


        // Replaced on every bind so the handler captures the entity this row shows right now.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/common/WebActivity")
                        .withString("url", "http://html5.app.demo-site.example/v103/#/articleDetails?id=" + yuanchongsheEntity.getId())
                        .navigation();
            }
        });

    }


}
