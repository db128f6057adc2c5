/*
 * Binds blocked-user entries to rows of the given layout, one row per entity, showing each entry's
 * nickname and avatar; implementing LoadMoreModule turns on the quick-adapter library's load-more
 * support, so callers can append later pages to the same list.
 */
package com.dalbevex.home.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.home.R;
import com.dalbevex.home.entity.BlacklistEntity;

import java.util.List;

/**
 * Blacklist rows with load-more paging from LoadMoreModule.
 */
public class BlacklistAdapter extends BaseQuickAdapter<BlacklistEntity, BaseViewHolder> implements LoadMoreModule {
    public BlacklistAdapter(int layoutResId, @Nullable List<BlacklistEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Shows the blocked user's nickname and avatar.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, BlacklistEntity item) {
        baseViewHolder.setText(R.id.tv_nick_name, item.getNickName());
        // Unlike the adapters that take a Context, this one uses getContext() from the base
        // adapter, so the avatar loads with the context of the view it is attached to.
        ImageLoaderManager.loadCircleImage(getContext(), item.getHeadImg(), baseViewHolder.getView(R.id.img_head));
    }

}
