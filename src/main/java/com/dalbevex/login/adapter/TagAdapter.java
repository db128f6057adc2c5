/*
 * Binds TagEntity.Data items to tag chips. A chip's background reflects the item's selection flag.
 * When isShow is true, a delete icon is shown and its tap passes the item to the DeleteTag
 * callback. In that mode the unselected background is forced, so selection is not displayed while
 * deleting.
 */
package com.dalbevex.login.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.login.R;
import com.dalbevex.login.entity.TagEntity;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<TagEntity.Data, BaseViewHolder> {
    private boolean isShow;
    private DeleteTag deleteTag;

    public TagAdapter(int layoutResId, List<TagEntity.Data> data, boolean isShow) {
        super(layoutResId, data);
        this.isShow = isShow;
    }

    /**
     * Only this constructor sets deleteTag, so delete mode (isShow true) needs this form for the
     * icon's tap to reach a callback.
     */
    public TagAdapter(int layoutResId, List<TagEntity.Data> data, boolean isShow, DeleteTag deleteTag) {
        super(layoutResId, data);
        this.isShow = isShow;
        this.deleteTag = deleteTag;
    }

    @Override
    protected void convert(BaseViewHolder helper, TagEntity.Data item) {
        helper.setText(R.id.tv_tag_name, item.getName());
        if (item.isSelect()) {
            helper.getView(R.id.ll_tag_bg).setBackgroundResource(R.drawable.tag_lanse_select_bg);
        } else {
            helper.getView(R.id.ll_tag_bg).setBackgroundResource(R.drawable.tag_lanse_bg);
        }
        if (isShow) {
            helper.getView(R.id.img_delete).setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled view holder always reports the
            // item it currently shows.
            helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteTag.delete(item);
                }
            });
            // Runs after the selection check and replaces its background, so in delete mode every
            // chip looks unselected.
            helper.getView(R.id.ll_tag_bg).setBackgroundResource(R.drawable.tag_lanse_bg);
        } else {
            helper.getView(R.id.img_delete).setVisibility(View.GONE);
        }
    }

    public interface DeleteTag {
        void delete(TagEntity.Data item);
    }
}
