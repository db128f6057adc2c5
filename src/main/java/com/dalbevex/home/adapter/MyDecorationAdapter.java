/*
 * Binds decoration items to rows exactly as the exchange-center adapter does. Each row shows the
 * item's frame image through the GIF loader, its name, and the avatar URL stored under the
 * "headImg" preference as a circle, so every row draws the same stored avatar.
 */
package com.dalbevex.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.home.R;
import com.dalbevex.home.entity.gexingzhuangban.MyDecorationEntity;

import java.util.List;

public class MyDecorationAdapter extends BaseQuickAdapter<MyDecorationEntity, BaseViewHolder> {
    private Context context;

    public MyDecorationAdapter(int layoutResId, @Nullable List<MyDecorationEntity> data, Context context) {
        super(layoutResId, data);
        // Kept because convert needs a context for both image loads.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyDecorationEntity item) {
        ImageView img_biankuang = baseViewHolder.getView(R.id.img_biankuang);
        // The frame image is loaded from the item's URL into its own view, separate from the
        // avatar view.
        ImageLoaderManager.loadGifImage(context,item.getUrl(),img_biankuang);
        baseViewHolder.setText(R.id.tv_tuihuan_name, item.getName());//名字

        ImageView img_touxiang = baseViewHolder.getView(R.id.img_touxiang);
        // The preference is read again on each bind, so a changed avatar appears once rows are
        // rebound.
        ImageLoaderManager.loadCircleImage(context, SharedPreferencesUtils.getParam(context,"headImg","").toString() ,img_touxiang);
    }
}
