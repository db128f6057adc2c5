/*
 * Binds each system message to a row with a title, a detail line and a time. It also supports
 * load-more paging through LoadMoreModule.
 */
package com.example.message.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.message.R;
import com.example.message.entity.systemMessage.SyatemMessageEntity;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<SyatemMessageEntity, BaseViewHolder> implements LoadMoreModule {

    public SystemMessageAdapter(int layoutResId, @Nullable List<SyatemMessageEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SyatemMessageEntity item) {
        // The title shows getMessage and the detail line shows getText.
        helper.setText(R.id.tv_title, item.getMessage());
        helper.setText(R.id.tv_detail, item.getText());
        helper.setText(R.id.tv_date, item.getTime());

    }
}
