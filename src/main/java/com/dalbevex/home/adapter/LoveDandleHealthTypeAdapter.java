/*
 * Draws health category tabs: each tab shows its name, a badge image only for one fixed category
 * name, and a highlighted look when the entity's select flag is set. The adapter never changes
 * that flag itself, so a selection is made from outside by updating the flags and refreshing the
 * rows.
 */
package com.dalbevex.home.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.home.R;
import com.dalbevex.home.entity.health.HealthClassify;

import java.util.List;

public class LoveDandleHealthTypeAdapter extends BaseQuickAdapter<HealthClassify, BaseViewHolder> {

    public LoveDandleHealthTypeAdapter(int layoutResId, @Nullable List<HealthClassify> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HealthClassify healthClassify) {
        // The view is fetched once because its text color is changed below, after the name is set.
        TextView tv_type_name = baseViewHolder.getView(R.id.tv_type_name);
        baseViewHolder.setText(R.id.tv_type_name, healthClassify.getName());


        ImageView img_new = baseViewHolder.getView(R.id.img_new);
        // The name is compared with a fixed literal. Both branches set visibility because row
        // views are reused, and leaving one out would let the badge carry over to another
        // category.
        if (healthClassify.getName().equals("新手须知")) {
            img_new.setVisibility(View.VISIBLE);
        } else {
            img_new.setVisibility(View.GONE);
        }

        ImageView img_select_bg = baseViewHolder.getView(R.id.img_select_bg);
        if (healthClassify.isSelect()) {
            // Selected look: a drawable background behind the tab and white text.
            img_select_bg.setBackgroundResource(R.drawable.shape_health_type_bg);
            tv_type_name.setTextColor(Color.WHITE);
        } else {
            // Resource 0 removes the background and the text goes back to grey, which undoes the
            // selected look on a reused row.
            img_select_bg.setBackgroundResource(0);
            tv_type_name.setTextColor(Color.parseColor("#848484"));
        }
    }
}
