/*
 * Draws tag chips whose look follows each TagEntity's own select flag. Selected chips get the
 * selected background and white text; the others get the unselected background and a fixed text
 * colour.
 */
package com.dalbevex.petcircle.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.entity.TagEntity;
import com.dalbevex.petcircle.R;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<TagEntity, BaseViewHolder>{
    public TagAdapter(int layoutResId, List<TagEntity> data,boolean isSelect) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagEntity item) {
        helper.setText(R.id.tv_tag_name,item.getName());
        TextView tagName = helper.getView(R.id.tv_tag_name);
        // Both the background and the text colour are set in each branch, so a recycled chip never
        // keeps the other state. To change a chip, update the entity's flag and notify the
        // adapter.
        if (item.isSelect()){
            helper.getView(R.id.ll_tag_bg).setBackgroundResource(R.drawable.shape_tag_select_bg);
            tagName.setTextColor(Color.WHITE);
        }else {
            helper.getView(R.id.ll_tag_bg).setBackgroundResource(R.drawable.shape_tag_unselect_bg);
            tagName.setTextColor(0xFF1D6365);
        }
    }

}
