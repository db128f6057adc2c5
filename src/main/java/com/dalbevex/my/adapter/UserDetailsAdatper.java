/*
 * Adapter over plain strings whose convert sets nothing, so each row shows its layout exactly as
 * inflated.
 */
package com.dalbevex.my.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class UserDetailsAdatper extends BaseQuickAdapter<String, BaseViewHolder> {
    public UserDetailsAdatper(int layoutResId, @Nullable List<String> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

    }
}
