/*
 * Shows the picked media entries for a new post. The entry whose path is "0" is a placeholder: it
 * draws a fixed add-image background and hides its delete button. Every other entry loads its
 * image with rounded corners and shows a delete button.
 */
package com.dalbevex.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.find.R;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.List;

public class AddFindAdapter extends BaseQuickAdapter<MediaEntity, BaseViewHolder> {

    private List<MediaEntity> data;
    private Context context;

    public AddFindAdapter(int layoutResId, List<MediaEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, MediaEntity item) {
        ImageView imgFind = helper.getView(R.id.img_find_nei);
        ImageView imgDe = helper.getView(R.id.img_delete_image);

        // A path of "0" marks the placeholder "add image" entry
        if (item.getPath().equals("0")) {
            imgFind.setImageResource(R.mipmap.add_image_bg);
            imgDe.setVisibility(View.GONE);
        } else {
            imgDe.setVisibility(View.VISIBLE);
            ImageLoaderManager.loadRoundImage(context, item.getUri(), imgFind, PublicUtil.dp2px(10, context));

            imgDe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry from the list given to the constructor, then redraws every
                    // row because the positions after it shift. The placeholder has no visible
                    // delete button, so it cannot be removed here.
                    data.remove(item);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
