/*
 * Binds each TashuoEntity in the list to one row, putting its title in a text view and its cover
 * in a rounded image; LoadMoreModule adds the adapter's load-more support for paged lists.
 */
package com.dalbevex.petcircle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.entity.TashuoEntity;

import java.util.List;

public class TashuoAdapter extends BaseQuickAdapter<TashuoEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Kept so ImageLoaderManager has a Context to load covers with.
     */
    private Context context;

    public TashuoAdapter(int layoutResId, List<TashuoEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, TashuoEntity item) {
            // Called for each row as it is bound; the row layout must contain both view ids used
            // here.
            holder.setText(R.id.tv_tashuo_type, item.getTitle());
            ImageLoaderManager.loadRoundImage(context, item.getCover(), (ImageView) holder.getView(R.id.img_tashuo_image), 20);
    }
}
