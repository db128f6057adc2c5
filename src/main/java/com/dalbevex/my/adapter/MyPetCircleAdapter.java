/*
 * Renders pet-circle posts in three layouts keyed by view type: 0 for image posts, 1 for videos
 * and 2 for articles. All three fill the same author, date, title, comment-count and like-icon
 * views. Only the image layout turns covers into a carousel or a single image, and the video
 * layout uses the first cover as its background. Any other type binds no views. Every row,
 * whatever its type, opens the shared web article route with the post id when tapped.
 */
package com.dalbevex.my.adapter;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.common.view.viewpager.CoverFlowViewPager;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.MyPetCircleEntity;

import java.util.ArrayList;
import java.util.List;

public class MyPetCircleAdapter extends BaseMultiItemQuickAdapter<MyPetCircleEntity, BaseViewHolder> implements LoadMoreModule {

    public MyPetCircleAdapter(List<MyPetCircleEntity> data) {
        super(data);
        // These keys match the switch in convert, and each layout must contain the view ids its
        // case reads.
        addItemType(0, R.layout.my_item_hot_image_layout);
        addItemType(1, R.layout.my_item_hot_video_layout);
        addItemType(2, R.layout.my_item_hot_article_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPetCircleEntity item) {
        final MyPetCircleEntity petCircleEntity = item;
        // Read once for all cases; cases 0 and 1 index into it.
        List<MyPetCircleEntity.CoversBean> covers = petCircleEntity.getCovers();
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                CoverFlowViewPager coverFlowViewPager = helper.getView(R.id.cfvp_images);
                ImageView imageView = helper.getView(R.id.img_one_images);
                List<View> coverViewList = new ArrayList<>();
                // Exactly one cover shows the plain image and hides the pager. Zero, or two or
                // more covers, show the pager instead, and with zero covers the pager gets an
                // empty view list.
                if (covers.size() == 1) {
                    coverFlowViewPager.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // Only index 0 is read here, which the size check above guarantees exists.
                    ImageLoaderManager.loadRoundImage(getContext(), covers.get(0).getUrl(), imageView,PublicUtil.dp2px(20, getContext()));
                } else {
                    coverFlowViewPager.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
                // Runs in the single-cover case too, so the hidden pager still receives one view.
                // For example, 3 covers produce 3 new ImageViews, loaded in list order.
                for (int i = 0; i < covers.size(); i++) {
                    // New views are created on every bind rather than reused from the pager's
                    // previous content.
                    ImageView coverView = new ImageView(getContext());
                    ImageLoaderManager.loadRoundImage(getContext(), covers.get(i).getUrl(), coverView, PublicUtil.dp2px(20, getContext()));
                    coverViewList.add(coverView);
                }
                // Replaces the pager's views with this row's list.
                coverFlowViewPager.setViewList(coverViewList);
                ImageView img_hot_image_user_head = helper.getView(R.id.img_hot_image_user_head);
                helper.setText(R.id.tv_hot_image_user_name, petCircleEntity.getUserBaseVo().getNickName());
                helper.setText(R.id.tv_hot_image_date, "发布于" + petCircleEntity.getCreateTime());
                helper.setText(R.id.tv_hot_image_detail, petCircleEntity.getTitle());
                // Turned into a String so setText shows the number instead of treating an int as a
                // string resource id.
                helper.setText(R.id.tv_comment_count, petCircleEntity.getCommentCount() + "");
                ImageLoaderManager.loadCircleImage(getContext(), petCircleEntity.getUserBaseVo().getHeadImg(), img_hot_image_user_head);
                ImageView is_like = helper.getView(R.id.img_is_like);
                // Both branches set an image, so a recycled row never keeps the previous post's
                // heart state.
                if (petCircleEntity.isIsLike()) {
                    is_like.setImageResource(R.mipmap.xin_select_bg);
                } else {
                    is_like.setImageResource(R.mipmap.xin_un_select_bg);
                }
                break;
            case 1:
                ImageView imgVideoBg = helper.getView(R.id.img_view_bg);
                // Guards index 0; with no covers the background load is skipped.
                if (covers.size() > 0) {
                    // Uses loadImage without rounding, unlike the other cover loads in this
                    // adapter.
                    ImageLoaderManager.loadImage(getContext(), covers.get(0).getUrl(), imgVideoBg);
                }
                ImageView img_hot_image_user_head2 = helper.getView(R.id.img_hot_image_user_head);
                helper.setText(R.id.tv_hot_image_user_name, petCircleEntity.getUserBaseVo().getNickName());
                helper.setText(R.id.tv_hot_image_date, "发布于" + petCircleEntity.getCreateTime());
                helper.setText(R.id.tv_hot_image_detail, petCircleEntity.getTitle());
                helper.setText(R.id.tv_comment_count, "" + petCircleEntity.getCommentCount());
                ImageLoaderManager.loadCircleImage(getContext(), petCircleEntity.getUserBaseVo().getHeadImg(), img_hot_image_user_head2);
                ImageView is_like2 = helper.getView(R.id.img_is_like);
                if (petCircleEntity.isIsLike()) {
                    is_like2.setImageResource(R.mipmap.xin_select_bg);
                } else {
                    is_like2.setImageResource(R.mipmap.xin_un_select_bg);
                }
                break;
            // Article rows read no covers; only the shared author, text and like views are bound.
            case 2:
                ImageView img_hot_image_user_head3 = helper.getView(R.id.img_hot_image_user_head);
                helper.setText(R.id.tv_hot_image_user_name, petCircleEntity.getUserBaseVo().getNickName());
                helper.setText(R.id.tv_hot_image_date, "发布于" + petCircleEntity.getCreateTime());
                helper.setText(R.id.tv_hot_image_detail, petCircleEntity.getTitle());
                helper.setText(R.id.tv_comment_count, "" + petCircleEntity.getCommentCount());
                ImageLoaderManager.loadCircleImage(getContext(), petCircleEntity.getUserBaseVo().getHeadImg(), img_hot_image_user_head3);
                ImageView is_like3 = helper.getView(R.id.img_is_like);
                if (petCircleEntity.isIsLike()) {
                    is_like3.setImageResource(R.mipmap.xin_select_bg);
                } else {
                    is_like3.setImageResource(R.mipmap.xin_un_select_bg);
                }
                break;
            // Unknown types keep whatever the inflated layout shows, and the click listener below
            // is still attached.
            default:
                break;
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is the same for images, videos and articles; the post type does
                // not change it.
                ARouter.getInstance().build("/common/WebActivity").withString("url", "http://html5.petapp.example/v103/#/articleDetails?id=" + petCircleEntity.getId()).navigation();
            }
        });
    }
}
