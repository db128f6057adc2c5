/*
 * Binds pet house entries to rows with load-more paging. Each row shows the nickname, the breed, a
 * ready-made age string, the address, a cover image and a gender icon. The layout ids and the
 * gender rule match the public listing adapter, but the age and address come from different
 * fields.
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
import com.dalbevex.home.entity.signingpetHouse.SigningPetHouseEntity;

import java.util.List;

public class SigningPetHouseAdatper extends BaseQuickAdapter<SigningPetHouseEntity, BaseViewHolder> implements LoadMoreModule {
    private Context context;

    public SigningPetHouseAdatper(int layoutResId, @Nullable List<SigningPetHouseEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SigningPetHouseEntity item) {
        baseViewHolder.setText(R.id.tv_name, item.getNickName());
        baseViewHolder.setText(R.id.tv_pinzhong, item.getBreed());
        // The age string is shown as given by the entity, not built from separate type, gender and
        // age fields.
        baseViewHolder.setText(R.id.tv_age, item.getAgeStr());
        baseViewHolder.setText(R.id.tv_address, item.getAddress());

        ImageView img_image = baseViewHolder.getView(R.id.img_image);
        // The cover uses the plain loader with this adapter's context.
        ImageLoaderManager.loadImage(context, item.getCover(), img_image);
        ImageView img_gongmu = baseViewHolder.getView(R.id.img_gongmu);

        String gender = item.getGender();//公母  性别0公
        // A null gender leaves the icon untouched, so a recycled row keeps whatever icon it showed
        // before.
        if (gender != null){
            // Only the exact string "0" selects the male icon; every other non-null value falls to
            // the female icon.
            if (gender.equals("0")) {
                //公
                img_gongmu.setImageResource(R.mipmap.boy_bg);
            } else {
                img_gongmu.setImageResource(R.mipmap.girl_bg);
            }
        }

    }
}
