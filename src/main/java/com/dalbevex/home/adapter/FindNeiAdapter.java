/*
 * Shows picked media as image tiles plus an add tile. An entry whose path is "0" is drawn as the
 * add-image background with no delete button. Any other entry shows its URI with 10 dp rounded
 * corners and a delete button. The button removes that entry from the list given to the
 * constructor and redraws every row.
 */
package com.dalbevex.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.home.R;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.List;

public class FindNeiAdapter extends BaseQuickAdapter<MediaEntity, BaseViewHolder> {
    private Context context;
    /**
     * The delete handler removes entries from this list reference.
     */
    private List<MediaEntity> data;

    public FindNeiAdapter(int layoutResId, @Nullable List<MediaEntity> data,Context context) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MediaEntity item) {
        ImageView img_find_nei = baseViewHolder.getView(R.id.img_find_nei);
        ImageView img_delete_image = baseViewHolder.getView(R.id.img_delete_image);

        // equals is called on the path, so each entry needs a non-null path; the literal "0" marks
        // the add tile.
        if (item.getPath().equals("0")) {
            img_find_nei.setImageResource(R.mipmap.add_image_bg);
            // Visibility is set in both branches because a recycled row may still show the delete
            // button from a media entry bound earlier.
            img_delete_image.setVisibility(View.GONE);
        } else {
            img_delete_image.setVisibility(View.VISIBLE);
            // The corner radius is 10 dp turned into pixels for this context's screen density.
            ImageLoaderManager.loadRoundImage(context, item.getUri(), img_find_nei, PublicUtil.dp2px(10, context));

            // A new listener is set on each bind, so the click removes the entry currently bound
            // to this row, not the one from an earlier bind.
            img_delete_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.remove(item);
                    // The whole list is redrawn rather than notifying a single removed position.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
