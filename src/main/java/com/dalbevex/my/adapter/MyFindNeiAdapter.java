/*
 * Binds the photo beans of a user's dynamic to image cells, one URL per cell, with no state of its
 * own.
 */
package com.dalbevex.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.UserDynamicEntity;

import java.util.List;

public class MyFindNeiAdapter extends BaseQuickAdapter<UserDynamicEntity.PhotoVoListBean, BaseViewHolder> {


    public MyFindNeiAdapter(int layoutResId, List<UserDynamicEntity.PhotoVoListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserDynamicEntity.PhotoVoListBean item) {
        ImageView imageView = helper.getView(R.id.fiem_img);
        // Both the load and the 10dp-to-pixel conversion use the adapter's library-provided
        // context.
        ImageLoaderManager.loadRoundImage(getContext(), item.getUrl(), imageView, PublicUtil.dp2px(10, getContext()));
    }
}
