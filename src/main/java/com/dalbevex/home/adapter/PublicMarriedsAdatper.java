/*
 * Binds pet listing entries to rows with load-more paging. Each row shows the nickname, the breed,
 * a line joining type, gender and age with spaces, the area, a cover image and a gender icon. The
 * gender value is used twice: as raw text in that joined line and to pick the icon.
 */
package com.dalbevex.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.home.R;
import com.dalbevex.home.entity.publicMarrieds.PublicMarredsEntity;

import java.util.List;

public class PublicMarriedsAdatper extends BaseQuickAdapter<PublicMarredsEntity, BaseViewHolder> implements LoadMoreModule {
    private Context context;

    public PublicMarriedsAdatper(int layoutResId, @Nullable List<PublicMarredsEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PublicMarredsEntity item) {
        // The nickname is shown as the row's name; nothing here falls back when it is missing.
        baseViewHolder.setText(R.id.tv_name, item.getNickName());
        baseViewHolder.setText(R.id.tv_pinzhong, item.getBreed());
        //品种，公母，年龄
        baseViewHolder.setText(R.id.tv_age, item.getType() + " " + item.getGender() + " " + item.getAge());
        // The area field fills the address view.
        baseViewHolder.setText(R.id.tv_address, item.getArea());

        ImageView img_image = baseViewHolder.getView(R.id.img_image);
        // The cover uses the plain loader, with no rounding or cropping.
        ImageLoaderManager.loadImage(context, item.getCover(), img_image);
        ImageView img_gongmu = baseViewHolder.getView(R.id.img_gongmu);

        String gender = item.getGender();//公母  性别0公
        // A null gender leaves the icon as it was, so a reused row keeps the icon set by its
        // previous entry.
        if (gender != null){
            // Only the exact string "0" picks the male icon; any other non-null value, such as
            // "1", picks the female icon.
            if (gender.equals("0")) {
                //公
                img_gongmu.setImageResource(R.mipmap.boy_bg);
            } else {
                img_gongmu.setImageResource(R.mipmap.girl_bg);
            }
        }

    }
}
