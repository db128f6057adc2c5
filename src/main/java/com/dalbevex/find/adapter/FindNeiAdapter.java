/*
 * Shows a post's photos as rounded images in a nested list, and a tap opens ImgCkActivity with
 * that photo's URL. FindAdapter creates one of these for each text-with-photos row and passes it
 * the photo list and context.
 */
package com.dalbevex.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.find.R;
import com.dalbevex.find.activity.ImgCkActivity;
import com.dalbevex.find.entity.FindEntity;

import java.util.List;

public class FindNeiAdapter extends BaseQuickAdapter<FindEntity.PhotoVoListBean, BaseViewHolder> {

    private Context context;

    public FindNeiAdapter(int layoutResId, List<FindEntity.PhotoVoListBean> data, Context context) {
        super(layoutResId, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindEntity.PhotoVoListBean item) {

        ImageView fiemImg = helper.getView(R.id.fiem_img);
        ImageLoaderManager.loadRoundImage(context, item.getUrl(), fiemImg, PublicUtil.dp2px(10, context));

        // The listener is replaced on every bind, so a tap on a recycled row always sends the
        // photo currently bound, passed in the "imgurl" extra.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("imgurl", item.getUrl());
                intent.setClass(getContext(), ImgCkActivity.class);
                getContext().startActivity(intent);
            }
        });


    }
}
