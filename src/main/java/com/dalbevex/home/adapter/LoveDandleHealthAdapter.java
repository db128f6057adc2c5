/*
 * Binds health article entries to rows of the given layout. Each row shows a cover with 10 dp
 * rounded corners, a title and a detail line, and the adapter keeps no state beyond the context it
 * was created with.
 */
package com.dalbevex.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.home.R;
import com.dalbevex.home.entity.LoveDandleHealthEntity;

import java.util.List;

public class LoveDandleHealthAdapter extends BaseQuickAdapter<LoveDandleHealthEntity, BaseViewHolder> {

    private Context context;

    public LoveDandleHealthAdapter(int layoutResId, @Nullable List<LoveDandleHealthEntity> data, Context context) {
        super(layoutResId, data);
        // Needed both for loading the cover and for converting dp to pixels.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LoveDandleHealthEntity loveDandleHealthEntity) {
        ImageView img_cover = baseViewHolder.getView(R.id.img_cover);
        // dp2px turns 10 dp into pixels with this context's density, so the corner radius looks
        // the same on screens of any density.
        ImageLoaderManager.loadRoundImage(context, loveDandleHealthEntity.getCover(), img_cover, PublicUtil.dp2px(10, context));
        baseViewHolder.setText(R.id.tv_title, loveDandleHealthEntity.getTitle());
        // The detail text goes into its own view beneath the title, with no trimming or length
        // limit applied here.
        baseViewHolder.setText(R.id.tv_detail, loveDandleHealthEntity.getDetail());
    }
}
