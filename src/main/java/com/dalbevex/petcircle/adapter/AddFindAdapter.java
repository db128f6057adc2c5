/*
 * Binds a grid of picked media to thumbnails, where an entry whose path is "0" stands for the
 * add-image tile. Real entries get a rounded thumbnail and a delete button that drops the entry
 * from the list and redraws the grid.
 */
package com.dalbevex.petcircle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.petcircle.R;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.List;

public class AddFindAdapter extends BaseQuickAdapter<MediaEntity, BaseViewHolder> {
    private Context context;
    /**
     * The list object passed to the constructor; the delete button removes entries from it.
     */
    private List<MediaEntity> data;

    public  AddFindAdapter(int layoutResId, List<MediaEntity> data,Context context) {
        super(layoutResId, data);
        this.context = context;
      this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaEntity item) {
        ImageView imgFind = helper.getView(R.id.img_find_nei);
        ImageView delete = helper.getView(R.id.img_delete_image);
       // The "0" entry shows the add background and hides the delete button, so it cannot be
       // removed from the grid.
       if (item.getPath().equals("0")){
           imgFind.setImageResource(R.mipmap.add_image_bg);
           delete.setVisibility(View.GONE);
       }else {
           delete.setVisibility(View.VISIBLE);
           ImageLoaderManager.loadRoundImage(context,item.getUri(),imgFind,PublicUtil.dp2px(10,context));
           delete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                          data.remove(item);
                          // notifyDataSetChanged redraws every row, which also rebinds the delete
                          // listeners to the entries that remain.
                          notifyDataSetChanged();
               }
           });
       }
    }
}
