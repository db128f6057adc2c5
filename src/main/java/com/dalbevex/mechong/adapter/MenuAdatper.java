/*
 * Binds each MenuEntity to a menu cell: its image resource id goes into img_menu_image and its
 * name into tv_menu_name. The entity's location field is not used here.
 */
package com.dalbevex.mechong.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.mechong.R;
import com.dalbevex.mechong.entity.MenuEntity;

import java.util.List;

public class MenuAdatper extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {

    public MenuAdatper(int layoutResId, List<MenuEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        ImageView img_menu_image = (ImageView) helper.getView(R.id.img_menu_image);
        // getImageId is generated by Lombok for the ImageId field and must hold a drawable
        // resource id.
        img_menu_image.setImageResource(item.getImageId());
        helper.setText(R.id.tv_menu_name, item.getName());
    }
}
