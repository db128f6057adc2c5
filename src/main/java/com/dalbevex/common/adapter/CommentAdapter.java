/*
 * Binds comment entities to list rows and supports load-more. Each row shows the author's nickname
 * and circular avatar, the comment text and its time. The row's reply button forwards its comment
 * to whatever Reply the owner set.
 */
package com.dalbevex.common.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.R;
import com.dalbevex.common.entity.CommentListEntity;
import com.dalbevex.common.utils.ImageLoaderManager;

import java.util.List;

/**
 * 视频评论列表：头像、昵称、内容、时间，点“回复”交给 Reply
 */
public class CommentAdapter extends BaseQuickAdapter<CommentListEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Optional; while unset, reply taps do nothing.
     */
    private Reply reply;

    public CommentAdapter(int layoutResId, @Nullable List<CommentListEntity> data) {
        super(layoutResId, data);
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CommentListEntity item) {
        // When a comment has no user info, the nickname and avatar views are not set for that row.
        if (item.getUserBaseVo() != null) {
            holder.setText(R.id.tv_nickname, item.getUserBaseVo().getNickName());
            ImageView head = holder.getView(R.id.img_head);
            ImageLoaderManager.loadCircleImage(getContext(), item.getUserBaseVo().getHeadImg(), head);
        }
        holder.setText(R.id.tv_comment, item.getComment());
        holder.setText(R.id.tv_time, item.getCreateTime());
        // The listener is set again on every bind, so a recycled row always replies with the
        // comment it now shows. The reply field is read at tap time, so setReply may be called
        // after binding.
        holder.getView(R.id.tv_reply).setOnClickListener(v -> {
            if (reply != null) {
                reply.onRely(item);
            }
        });
    }

    /**
     * 回复某条评论
     */
    public interface Reply {
        void onRely(CommentListEntity entity);
    }
}
