/*
 * Binds reminder rows: the description, a date and a time split from one timestamp string, an
 * am/pm label taken from the hour, and a switch checked from the remind flag.
 */
package com.dalbevex.my.adapter;

import android.widget.Switch;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.TixingEntity;

import java.util.List;

public class TixingAdapter extends BaseQuickAdapter<TixingEntity, BaseViewHolder> {
    public TixingAdapter(int layoutResId, @Nullable List<TixingEntity> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TixingEntity tixingEntity) {
        baseViewHolder.setText(R.id.tv_description, tixingEntity.getDescription());
        String time = tixingEntity.getTime();
        if (time != null) {
            // Expects a date part and a time part separated by a single space.
            String split[] = time.split(" ");
            // With any other number of parts, the date, time and am/pm views are not set on this
            // bind.
            if (split.length == 2) {
                baseViewHolder.setText(R.id.tv_date, split[0]);
                baseViewHolder.setText(R.id.tv_time, split[1]);
                String times[] = split[1].split(":");
                // The text before the first colon is the hour; "13:05" gives 13, which is 12 or
                // more, so "pm", while "09:30" gives 9, so "am".
                if (Integer.valueOf(times[0]) >= 12) {
                    baseViewHolder.setText(R.id.tv_pm_am, "pm");
                } else {
                    baseViewHolder.setText(R.id.tv_pm_am, "am");
                }
            }
        }
        Switch s_is_open = baseViewHolder.getView(R.id.s_is_open);
        if (tixingEntity.getIsRemind()) {
            s_is_open.setChecked(true);
        } else {
            s_is_open.setChecked(false);
        }
    }
}
