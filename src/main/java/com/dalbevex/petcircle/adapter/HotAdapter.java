/*
 * Renders the hot feed, choosing one of three row layouts (image, video, article) from each
 * entity's type and filling in author, date, title and comment count. Every bind also wires a
 * share button and a like button. The share button opens a WeChat/QQ share panel for a web link
 * built from the item id. The like button flips the entity's like flag and icon at once, then
 * calls like() to post the change. The like request only reports back when the server answers with
 * a failure, as a toast.
 */
package com.dalbevex.petcircle.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.entity.IikeOrUnLike;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.common.view.viewpager.CoverFlowViewPager;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.entity.HotEntity;
import com.dalbevex.petcircle.entity.huatiinfo.Covers;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HotAdapter extends BaseMultiItemQuickAdapter<HotEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Held as an Activity rather than a plain Context because ShareAction is constructed from it;
     * it is also used for image loading.
     */
    private Activity context;
    public HotAdapter(List<HotEntity> list,Activity context) {
        super(list);
        this.context = context;
        // These type constants must match what each HotEntity reports as its item type, since
        // convert switches on the same values to know which views the layout holds.
        addItemType(HotEntity.image,R.layout.item_hot_image_layout);
        addItemType(HotEntity.video,R.layout.item_hot_video_layout);
        addItemType(HotEntity.article,R.layout.item_hot_article_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotEntity hotEntity) {
        // The like icon is set before the switch because all three layouts share this view id, and
        // it is reset on every bind because rows are recycled.
        ImageView isLike = helper.getView(R.id.img_is_like);
        if (hotEntity.getIsLike()){
            isLike.setImageResource(R.mipmap.x_xz);
        }else {
            isLike.setImageResource(R.mipmap.x_wxz);
        }
        switch (helper.getItemViewType()){
            case HotEntity.image:
                CoverFlowViewPager flowViewPager = helper.getView(R.id.cfvp_images);
                ImageView imgView = helper.getView(R.id.img_one_images);

                List<View> list = new ArrayList<>();
                List<Covers> covers =  hotEntity.getCovers();
                // One cover shows a single large rounded image and hides the pager; any other
                // count, including zero, shows the pager instead. For example, three covers give a
                // visible pager with three views, while one cover still builds one pager view
                // below that stays hidden.
                if (covers.size()==1){
                    flowViewPager.setVisibility(View.GONE);
                    imgView.setVisibility(View.VISIBLE);
                    ImageLoaderManager.loadRoundImage(context,covers.get(0).getUrl(),imgView,PublicUtil.dp2px(20,context));
                }else {
                    flowViewPager.setVisibility(View.VISIBLE);
                    imgView.setVisibility(View.GONE);
                }
                for (int i=0;i<covers.size();i++){
                    // Fresh ImageViews are created on every bind, each with 20dp corners converted
                    // to pixels.
                    ImageView img = new ImageView(context);
                    ImageLoaderManager.loadRoundImage(context,covers.get(i).getUrl(),img,PublicUtil.dp2px(20,context));
                    list.add(img);
                }
                flowViewPager.setViewList(list);
                //用户头像
                ImageView headImg = helper.getView(R.id.img_hot_image_user_head);
                helper.setText(R.id.tv_hot_image_user_name,hotEntity.getUserBaseVo().getNickName());
                helper.setText(R.id.tv_hot_image_date,"发布于:"+hotEntity.getCreateTime());
                helper.setText(R.id.tv_hot_image_detail,hotEntity.getTitle());
                // Concatenating onto an empty string turns the count into text, so setText gets a
                // CharSequence rather than an int that would be read as a resource id.
                helper.setText(R.id.tv_comment_count,""+hotEntity.getCommentCount());
                ImageLoaderManager.loadCircleImage(context,hotEntity.getUserBaseVo().getHeadImg(),headImg);
                break;
            case HotEntity.video:
                List<Covers> covers1 =  hotEntity.getCovers();
                ImageView headImage = helper.getView(R.id.img_view_bg);
                // Video rows show only the first cover as the background; with no covers, the view
                // is left untouched.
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
                break;
            case HotEntity.article:
                //用户头像
                ImageView headImg1 = helper.getView(R.id.img_hot_image_user_head);
                helper.setText(R.id.tv_hot_image_user_name,hotEntity.getUserBaseVo().getNickName());
                helper.setText(R.id.tv_hot_image_date,"发布于:"+hotEntity.getCreateTime());
                // Unlike the other two layouts, the article layout has a separate title view, so
                // the detail view receives the body text here.
                helper.setText(R.id.tv_hot_image_title,hotEntity.getTitle());
                helper.setText(R.id.tv_hot_image_detail,hotEntity.getDetail());
                helper.setText(R.id.tv_comment_count,""+hotEntity.getCommentCount());
                ImageLoaderManager.loadCircleImage(context,hotEntity.getUserBaseVo().getHeadImg(),headImg1);
                ImageView like = helper.getView(R.id.img_is_like);
                break;
        }

        // Listeners are replaced on each bind, so the entity they capture is the one currently
        // shown in this row.
        helper.getView(R.id.img_fx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://html5.app.pets.example/v103/#/petcircles_share?id="+hotEntity.getId();
                UMWeb  web = new UMWeb(url);
                web.setTitle(hotEntity.getTitle());
                web.setDescription(hotEntity.getDetail());
                ShareAction action =new ShareAction(context);
                // Limits the share panel to WeChat and QQ; the link's title and description come
                // from the entity.
                action.withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QQ).open();
            }
        });

        isLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and icon change before the request is sent, and neither callback
                // changes them back.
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
    public void like( String id){
        // The content id travels in the query string.
        String url = "https://api.app.pets.example/mepet_v103/circles/likeOrUnLike?contentId="+id;
        MyPostBuiler.getBuilder(getContext(),url).build().execute(new GenericsCallback<IikeOrUnLike>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(IikeOrUnLike likeBean, int id) {
                // Success needs no action because the row already shows the new state. A failed
                // result shows the server's message as a short toast, and onError above ignores
                // transport failures.
                if (likeBean.isSuccess()){
                }else {
                    ToastUtils.showShort(likeBean.getMessage());
                }
            }
        });
    }
}
