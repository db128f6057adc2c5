/*
 * Binds each drawer menu entry to a row, setting its icon from the entry's drawable resource id
 * and its name as the label.
 */
package com.example.message.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.message.R;
import com.example.message.entity.MenuEntity;

import java.util.List;

public class MenuAdatper extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {

    public MenuAdatper(int layoutResId, @Nullable List<MenuEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        ImageView img_menu_image = helper.getView(R.id.img_menu_image);
        // getImageId holds a resource id, so it goes through setImageResource rather than the
        // image loader.
        img_menu_image.setImageResource(item.getImageId());
        helper.setText(R.id.tv_menu_name,item.getName());
    }
}
