/*
 * Binds home feed entries to rows with load-more paging: each row shows the entry's cover image,
 * its detail text as the title and its classify name as the tag line. Callers page further entries
 * into the same list through LoadMoreModule.
 */
package com.dalbevex.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.entity.homeVideo.HomeEntity;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.home.R;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeEntity, BaseViewHolder> implements LoadMoreModule {

    private Context context;

    public HomeAdapter(int layoutResId, @Nullable List<HomeEntity> data, Context context) {
        super(layoutResId, data);
        // Held for the image loader, which is called once per bind.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeEntity item) {
        ImageView imageView = holder.getView(R.id.img_home_bg);
        // The cover uses the plain loader, with no rounding or circle crop.
        ImageLoaderManager.loadImage(context,item.getCover(),imageView);
        // The title view shows the detail field; the entity's classify name goes to the tags view
        // below.
        holder.setText(R.id.tv_home_title,item.getDetail());
        holder.setText(R.id.tv_home_tags,item.getClassifyName());
    }
}
