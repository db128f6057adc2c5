package com.dalbevex.home.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.home.entity.BlacklistEntity;

import java.util.List;

/**
 * Blacklist rows with load-more paging from LoadMoreModule. The adapter only carries the list and
 * the layout.
 */
public class BlacklistAdapter extends BaseQuickAdapter<BlacklistEntity, BaseViewHolder> implements LoadMoreModule {
    public BlacklistAdapter(int layoutResId, @Nullable List<BlacklistEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Binds nothing, so each row shows the layout exactly as inflated.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, BlacklistEntity s) {
    }

}
