/*
 * Binds FindInfoEntity items into rows of the given layout. convert sets no views, so each row
 * shows only its layout's static content.
 */
package com.dalbevex.find.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.find.entity.FindInfoEntity;

import java.util.List;

public class FindInfoAdapter  extends BaseQuickAdapter<FindInfoEntity, BaseViewHolder> {

    public FindInfoAdapter(int layoutResId, List<FindInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindInfoEntity item) {


    }
}
