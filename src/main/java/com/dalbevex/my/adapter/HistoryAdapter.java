/*
 * Shows a history list that mixes two row layouts, picked by each item's view type: 1 for a post
 * with a cover image, 2 for an article with the author's avatar and text. Both layouts set the
 * title, publisher and date. A tap on any row routes by getType(), which is a separate field from
 * the view type. Type 0 opens MyVideoActivity with the id as a string extra, and any other value
 * opens the shared web page route with the id appended. LoadMoreModule lets the host attach
 * paging.
 */
package com.dalbevex.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.activity.MyVideoActivity;
import com.dalbevex.my.entity.HistoryEntity;

import java.util.List;

public class HistoryAdapter extends BaseMultiItemQuickAdapter<HistoryEntity, BaseViewHolder> implements LoadMoreModule {
    private Context context;

    public HistoryAdapter(List<HistoryEntity> data, Context context) {
        super(data);
        this.context = context;
        // Keys must match the item type each HistoryEntity reports; a type not registered here has
        // no layout.
        addItemType(1, R.layout.item_history_image_layout);
        addItemType(2, R.layout.item_history_article_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryEntity item) {
        final HistoryEntity historyEntity = item;
        // Read from the holder, so it matches the layout that was inflated for this row.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 1:
                ImageView imgTitle = helper.getView(R.id.img_image);
                // Type 1 items must carry at least one cover, since only the first is read.
                ImageLoaderManager.loadRoundImage(context,historyEntity.getCovers().get(0).getUrl(), imgTitle, PublicUtil.dp2px(10, context));
                helper.setText(R.id.tv_title, historyEntity.getTitle());
                // The nickname gets a fixed prefix label; getUser() must be non-null for both view
                // types.
                helper.setText(R.id.tv_user_nickname, "发布人：" + historyEntity.getUser().getNickName());
                helper.setText(R.id.tv_tag, historyEntity.getTags());
                helper.setText(R.id.tv_date, historyEntity.getCreateTime());
                break;
            case 2:
                ImageView imgUser = helper.getView(R.id.img_user_photo);
                // The avatar is cropped to a circle, and this layout reads no covers.
                ImageLoaderManager.loadCircleImage(context,historyEntity.getUser().getHeadImg(), imgUser);
                helper.setText(R.id.tv_title, historyEntity.getTitle());
                helper.setText(R.id.tv_user_nickname, "发布人：" + historyEntity.getUser().getNickName());
                helper.setText(R.id.tv_detail, historyEntity.getContent());
                helper.setText(R.id.tv_date, historyEntity.getCreateTime());
                break;
        }
        // Set after the switch so every row, whatever its layout, gets the same click routing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getType() is checked here, not the view type, so a row's layout and its
                // destination are chosen independently.
                if (historyEntity.getType() != 0) {
                    ARouter.getInstance().build("/common/WebActivity").withString("url", "http://html5.petapp.example/v103/#/articleDetails?id=" + historyEntity.getId()).navigation();
                } else {
                    Intent intent = new Intent();
                    // Concatenated with "" so the extra is stored as a String, and the receiver
                    // must read it as one.
                    intent.putExtra("videoId", "" + historyEntity.getId());
                    // getContext() here is the adapter's library-provided context, not the context
                    // field.
                    intent.setClass(getContext(), MyVideoActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
