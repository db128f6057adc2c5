/*
 * Binds like notifications into list rows: the sender's name, avatar and frame, a label for the
 * liked content, the time, and either a thumbnail or the text view. It uses the same view ids as
 * the comment adapter but hides the reply control.
 */
package com.example.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.message.R;
import com.example.message.entity.find.FindMessageEntity;
import com.example.message.entity.find.From;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;

import java.util.List;

public class FindMessageZanAdapter extends BaseQuickAdapter<FindMessageEntity, BaseViewHolder> implements LoadMoreModule {

    public FindMessageZanAdapter(int layoutResId, @Nullable List<FindMessageEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindMessageEntity item) {
        From from = item.getFrom();
        // The reply control is hidden on every row, before any other binding.
        helper.setVisible(R.id.reply,false);
        if (from != null) {
            helper.setText(R.id.tv_nickname, from.getNickName());
            ImageView img_touxiang = helper.getView(R.id.img_touxiang);
            ImageView img_biankuang = helper.getView(R.id.img_biankuang);
            ImageLoaderManager.loadCircleImage(getContext(), from.getHeadImg(), img_touxiang);
            ImageLoaderManager.loadGifImage(getContext(), from.getHeadDecorate(), img_biankuang);
        }
        // Type 0 marks a liked video and 3 a liked article; other codes set no label.
        switch (item.getType()) {
            case 0:
                helper.setText(R.id.type, "赞了我的视频");
                break;
            case 3:
                helper.setText(R.id.type, "赞了我的文章");
                break;
        }
        helper.setText(R.id.tv_date, item.getTime());

        ImageView img_message_image = helper.getView(R.id.img_message_image);
        TextView tv_message = helper.getView(R.id.tv_message);
        String image=item.getImage();
        // A non-empty image shows a thumbnail with 5dp corners in place of the text view. An empty
        // string shows only the text view.
        if (!image.isEmpty()){
            img_message_image.setVisibility(View.VISIBLE);
            tv_message.setVisibility(View.GONE);
            ImageLoaderManager.loadRoundImage(getContext(), image, img_message_image, PublicUtil.dp2px(5, getContext()));
        }else {
            tv_message.setVisibility(View.VISIBLE);
            img_message_image.setVisibility(View.GONE);
        }

    }
}
