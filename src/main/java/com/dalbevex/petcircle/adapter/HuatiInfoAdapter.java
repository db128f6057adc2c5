/*
 * Renders the posts listed under one topic with the same three layouts as the hot feed, picked
 * from each entity's type. Each bind fills in author, date, title and comment count, and wires a
 * share panel for a web link built from the item id. It also makes the like icon flip the entity's
 * flag before like() posts the change. A failed like result comes back as a toast of the server's
 * message; transport errors are ignored.
 */
package com.dalbevex.petcircle.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.entity.IikeOrUnLike;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.common.view.viewpager.CoverFlowViewPager;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.entity.huatiinfo.Covers;
import com.dalbevex.petcircle.entity.huatiinfo.HuatiInfoListEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HuatiInfoAdapter extends BaseMultiItemQuickAdapter<HuatiInfoListEntity, BaseViewHolder> {

    /**
     * Kept as an Activity because the share panel is built from it; image loads also use it.
     */
    private Activity context;

    public HuatiInfoAdapter(List<HuatiInfoListEntity> data,Activity context) {
        super(data);
        this.context = context;
        // Each entity's reported type has to be one of these three constants, because convert
        // reads the holder's view type with the same values.
        addItemType(HuatiInfoListEntity.image,R.layout.item_hot_image_layout);
        addItemType(HuatiInfoListEntity.video,R.layout.item_hot_video_layout);
        addItemType(HuatiInfoListEntity.article,R.layout.item_hot_article_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuatiInfoListEntity hotEntity) {
        // The view id is shared across all three layouts, so the icon is set before branching and
        // reset on every rebind of a recycled row.
        ImageView isLike = helper.getView(R.id.img_is_like);
        if (hotEntity.getIsLike()){
            isLike.setImageResource(R.mipmap.x_xz);
        }else {
            isLike.setImageResource(R.mipmap.x_wxz);
        }
        switch (helper.getItemViewType()){
            case HuatiInfoListEntity.image:
                CoverFlowViewPager flowViewPager = helper.getView(R.id.cfvp_images);
                ImageView imgView = helper.getView(R.id.img_one_images);

                List<View> list = new ArrayList<>();
                List<Covers> covers =  hotEntity.getCovers();
                // Exactly one cover switches to the single rounded image; zero or several covers
                // show the cover-flow pager. Two covers, for example, leave the single image
                // hidden and give the pager two views.
                if (covers.size()==1){
                    flowViewPager.setVisibility(View.GONE);
                    imgView.setVisibility(View.VISIBLE);
                    ImageLoaderManager.loadRoundImage(context,covers.get(0).getUrl(),imgView,PublicUtil.dp2px(20,context));
                }else {
                    flowViewPager.setVisibility(View.VISIBLE);
                    imgView.setVisibility(View.GONE);
                }
                // The pager list is built for every count, including one, where the pager stays
                // hidden.
                for (int i=0;i<covers.size();i++){
                    ImageView img = new ImageView(context);
                    ImageLoaderManager.loadRoundImage(context,covers.get(i).getUrl(),img,PublicUtil.dp2px(20,context));
                    list.add(img);
                }
                flowViewPager.setViewList(list);
                //用户头像
                ImageView headImg = helper.getView(R.id.img_hot_image_user_head);
                helper.setText(R.id.tv_hot_image_user_name,hotEntity.getUserBaseVo().getNickName());
                helper.setText(R.id.tv_hot_image_date,"发布于"+hotEntity.getCreateTime());
                helper.setText(R.id.tv_hot_image_detail,hotEntity.getTitle());
                // Concatenating onto "" makes a string, which avoids setText's int overload that
                // expects a resource id.
                helper.setText(R.id.tv_comment_count,""+hotEntity.getCommentCount());
                ImageLoaderManager.loadCircleImage(context,hotEntity.getUserBaseVo().getHeadImg(),headImg);
                break;
            case HuatiInfoListEntity.video:
                List<Covers> covers1 =  hotEntity.getCovers();
                ImageView headImage = helper.getView(R.id.img_view_bg);
                // Only the first cover is loaded as the video background; an empty list leaves the
                // view as it was.
                if (covers1.size()>0){
                    ImageLoaderManager.loadImage(context,covers1.get(0).getUrl(),headImage);
                }
                //用户头像
                ImageView useHead = helper.getView(R.id.img_hot_image_user_head);
                helper.setText(R.id.tv_hot_image_user_name,hotEntity.getUserBaseVo().getNickName());
                helper.setText(R.id.tv_hot_image_date,"发布于"+hotEntity.getCreateTime());
                helper.setText(R.id.tv_hot_image_detail,hotEntity.getTitle());
                helper.setText(R.id.tv_comment_count,""+hotEntity.getCommentCount());
                ImageLoaderManager.loadCircleImage(context,hotEntity.getUserBaseVo().getHeadImg(),useHead);
                ImageView like2 = helper.getView(R.id.img_is_like);
                break;
            case HuatiInfoListEntity.article:
                //用户头像
                ImageView headImg1 = helper.getView(R.id.img_hot_image_user_head);
                helper.setText(R.id.tv_hot_image_user_name,hotEntity.getUserBaseVo().getNickName());
                helper.setText(R.id.tv_hot_image_date,"发布于"+hotEntity.getCreateTime());
                // Here the article layout's detail view gets the title, and the body text is not
                // shown.
                helper.setText(R.id.tv_hot_image_detail,hotEntity.getTitle());
                helper.setText(R.id.tv_comment_count,""+hotEntity.getCommentCount());
                ImageLoaderManager.loadCircleImage(context,hotEntity.getUserBaseVo().getHeadImg(),headImg1);
                break;
        }

        // Set anew on each bind, so the click uses the entity bound to this row now.
        helper.getView(R.id.img_fx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link carries the entity id; the title and detail become the card's
                // title and description, and the panel offers WeChat and QQ only.
                String url = "http://html5.app.pets.example/v103/#/petcircles_share?id="+hotEntity.getId();
                UMWeb web = new UMWeb(url);
                web.setTitle(hotEntity.getTitle());
                web.setDescription(hotEntity.getDetail());
                ShareAction action =new ShareAction(context);
                action.withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QQ).open();
            }
        });

        isLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row shows the new state right away, and nothing reverts it if the request
                // fails.
                if (hotEntity.getIsLike()){
                    hotEntity.setIsLike(false);
                    isLike.setImageResource(R.mipmap.x_wxz);
                }else {
                    hotEntity.setIsLike(true);
                    isLike.setImageResource(R.mipmap.x_xz);
                }
                like(""+hotEntity.getId());
            }
        });
    }
    /**
     * 点赞
     */
    public void like(String contentId){
        // The rows are circle contents, so like them through the circles endpoint, as the hot feed does.
        String url = "https://api.app.pets.example/mepet_v103/circles/likeOrUnLike?contentId="+contentId;
        // Uses the adapter's own context for the request builder, not the stored Activity.
        MyPostBuiler.getBuilder(getContext(),url).build().execute(new GenericsCallback<IikeOrUnLike>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(IikeOrUnLike likeBean, int id) {
                // Success is silent; a result marked unsuccessful shows its message as a short
                // toast.
                if (likeBean.isSuccess()){
                }else {
                    ToastUtils.showShort(likeBean.getMessage());
                }
            }
        });
    }
}
