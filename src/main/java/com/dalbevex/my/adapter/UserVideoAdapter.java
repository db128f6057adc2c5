/*
 * Binds a load-more list of user videos, loading each cover image and showing the detail text as
 * the title and the classify name as the tag line. It sets no click handlers.
 */
package com.dalbevex.my.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.UserVideoEntity;

import java.util.List;

public class UserVideoAdapter extends BaseQuickAdapter<UserVideoEntity, BaseViewHolder> implements LoadMoreModule {
    public UserVideoAdapter(int layoutResId, @Nullable List<UserVideoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserVideoEntity personalHomepageVideoVo) {
        ImageView img_home_bg = baseViewHolder.getView(R.id.img_home_bg);
        ImageLoaderManager.loadImage(getContext(),personalHomepageVideoVo.getCover(),img_home_bg);
        // The title view receives getDetail, not a title field.
        baseViewHolder.setText(R.id.tv_home_title,personalHomepageVideoVo.getDetail());
        baseViewHolder.setText(R.id.tv_home_tags,personalHomepageVideoVo.getClassifyName());


    }
}
