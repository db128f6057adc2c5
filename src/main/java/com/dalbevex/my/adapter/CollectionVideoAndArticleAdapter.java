/*
 * Shows collected content in a load-more list with two layouts, picked by each item's type: an
 * image layout and an article layout. convert fills the image layout with a rounded first cover,
 * the title, the publisher, the first tag and the date. It fills the article layout with the
 * publisher's avatar, the title, the publisher, the detail and the date. Every row, whichever
 * layout, opens the article detail page by the item's id.
 */
package com.dalbevex.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.collection.videoandArticle.VideoArticleEntity;

import java.util.List;

//收藏的视频和文章
public class CollectionVideoAndArticleAdapter extends BaseMultiItemQuickAdapter<VideoArticleEntity, BaseViewHolder>
        implements LoadMoreModule {
    private Context context;

    public CollectionVideoAndArticleAdapter(List<VideoArticleEntity> data, Context context) {
        super(data);
        this.context = context;
        //包含多类布局的时候 需要addItemType,来设置
        addItemType(VideoArticleEntity.image, R.layout.item_history_image_layout);
        addItemType(VideoArticleEntity.article, R.layout.item_history_article_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoArticleEntity item) {
        // The view type equals the item type registered in the constructor, so each case always
        // fills the matching layout's views.
        switch (helper.getItemViewType()) {
            case VideoArticleEntity.image:

                ImageView img = helper.getView(R.id.img_image);

                // For image items, getCovers must hold at least one entry, since get(0) is read
                // without a size check; the corner radius is 10dp converted to pixels.
                ImageLoaderManager.loadRoundImage(context, item.getCovers().get(0).getUrl(), img,
                        PublicUtil.dp2px(10, context));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_user_nickname, "发布人：" + item.getUserBaseVo().getNickName());
                List<String> tagList = item.getTagList();
                // getTagList must be non-null; tv_tag is set from the first tag only when the list
                // has one or more tags.
                if (tagList.size() > 0) {
                    helper.setText(R.id.tv_tag, tagList.get(0));
                }
                helper.setText(R.id.tv_date, item.getCreateTime());


                break;
            case VideoArticleEntity.article:

                ImageView img_user_photo = helper.getView(R.id.img_user_photo);
                ImageLoaderManager.loadCircleImage(context, item.getUserBaseVo().getHeadImg(), img_user_photo);
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_user_nickname, "发布人：" + item.getUserBaseVo().getNickName());
                helper.setText(R.id.tv_detail, item.getDetail());
                helper.setText(R.id.tv_date, item.getCreateTime());
                break;
        }
        // Both layouts use the same route and URL, differing only by the item id.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/common/WebActivity").withString("url", "http://h5.animalapp.example/v103/#/articleDetails?id=" + item.getId()).navigation();
            }
        });
    }
}
