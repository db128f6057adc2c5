/*
 * Shows tags as chips, picking a selected or plain background from each item's select flag. An
 * adapter built with isShow true is in delete mode: every chip shows a delete icon that hands its
 * item to the DeleteTag callback, and the plain background replaces the selected look.
 */
package com.dalbevex.my.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.TagEntity;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<TagEntity.Data, BaseViewHolder> {
    /**
     * Fixed at construction; true puts every chip in delete mode.
     */
    private boolean isShow;
    /**
     * Set only by the four-argument constructor.
     */
    private DeleteTag deleteTag;
    /**
     * The owner implements this to delete a tag; the adapter never changes its own list.
     */
    public interface DeleteTag{
        void delete(TagEntity.Data data);
    }
    public TagAdapter(int layoutResId, @Nullable List<TagEntity.Data> data, boolean isShow) {
        super(layoutResId, data);
        this.isShow = isShow;
    }

    public TagAdapter(int layoutResId, @Nullable List<TagEntity.Data> data, boolean isShow,DeleteTag deleteTag) {
        super(layoutResId, data);
        this.isShow = isShow;
        this.deleteTag = deleteTag;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, TagEntity.Data data) {
        baseViewHolder.setText(R.id.tv_tag_name, data.getName());
        if (data.isSelect()) {
            baseViewHolder.getView(R.id.ll_tag_bg).setBackgroundResource(R.drawable.tag_lanse_select_bg);
        } else {
            baseViewHolder.getView(R.id.ll_tag_bg).setBackgroundResource(R.drawable.tag_lanse_bg);
        }

        if (isShow) {
            baseViewHolder.getView(R.id.img_delete).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteTag.delete(data);
                }
            });
            // Runs after the select check, so in delete mode even selected tags get the plain
            // background.
            baseViewHolder.getView(R.id.ll_tag_bg).setBackgroundResource(R.drawable.tag_lanse_bg);
        } else {
            baseViewHolder.getView(R.id.img_delete).setVisibility(View.GONE);
        }
    }
}
