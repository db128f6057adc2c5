/*
 * Shows keyword search results in four row layouts: image, video and article posts, plus topics.
 * Post rows show author, date, title and a like icon drawn from the user's isIsFlower flag; topic
 * rows show a title and the first cover. Tapping a post opens its article page in the shared web
 * screen through ARouter, while tapping a topic starts HuatiInfoActivity with the topic id. like()
 * posts a video like for a given id and reports only failures, as a toast.
 */
package com.dalbevex.petcircle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.entity.IikeOrUnLike;
import com.dalbevex.common.entity.SelectMainDataByKeyWord;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.common.view.viewpager.CoverFlowViewPager;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.activity.HuatiInfoActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchForAdapter extends BaseMultiItemQuickAdapter<SelectMainDataByKeyWord, BaseViewHolder> implements LoadMoreModule {

    private Activity activity;

    public SearchForAdapter(List<SelectMainDataByKeyWord> data,Activity activity) {
        super(data);
        this.activity = activity;
        // Types 0x00 to 0x03 map to the image, video, article and topic layouts. Each entity's
        // item type must be one of these, since convert and the click handler switch on the same
        // numbers.
        addItemType(0x00,R.layout.item_hot_image_layout);
        addItemType(0x01,R.layout.item_hot_video_layout);
        addItemType(0x02,R.layout.item_hot_article_layout);
        addItemType(0x03,R.layout.item_ss_topic_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelectMainDataByKeyWord item) {
        //查询项目
        switch (baseViewHolder.getItemViewType()){
            //图文
            case 0x00:
                CoverFlowViewPager flowViewPager = baseViewHolder.getView(R.id.cfvp_images);
                ImageView imgView = baseViewHolder.getView(R.id.img_one_images);
                List<View> list = new ArrayList<>();
                List<SelectMainDataByKeyWord.CoversBean> covers =  item.getCovers();
                // A single cover shows the one rounded image and hides the pager; zero, two or
                // more covers show the pager. With four covers, the pager receives four rounded
                // views.
                if (covers.size()==1){
                    flowViewPager.setVisibility(View.GONE);
                    imgView.setVisibility(View.VISIBLE);
                    ImageLoaderManager.loadRoundImage(getContext(),covers.get(0).getUrl(),imgView,PublicUtil.dp2px(20,getContext()));
                }else {
                    flowViewPager.setVisibility(View.VISIBLE);
                    imgView.setVisibility(View.GONE);
                }
                for (int i=0;i<covers.size();i++){
                    // New views are made on every bind, with corners of 20dp converted to pixels
                    // for the current display.
                    ImageView img = new ImageView(getContext());
                    ImageLoaderManager.loadRoundImage(getContext(),covers.get(i).getUrl(),img,PublicUtil.dp2px(20,getContext()));
                    list.add(img);
                }
                flowViewPager.setViewList(list);
                //用户头像
                ImageView headImg = baseViewHolder.getView(R.id.img_hot_image_user_head);
                // Post rows read the author from getUser(), so each post result needs a user
                // object.
                baseViewHolder.setText(R.id.tv_hot_image_user_name,item.getUser().getNickName());
                baseViewHolder.setText(R.id.tv_hot_image_date,"发布于"+item.getCreateTime());
                baseViewHolder.setText(R.id.tv_hot_image_detail,item.getTitle());
                ImageLoaderManager.loadCircleImage(getContext(),item.getUser().getHeadImg(),headImg);
                ImageView like1 = baseViewHolder.getView(R.id.img_is_like);
                // The like icon here follows the author's isIsFlower flag, not a like flag on the
                // post, and this adapter sets no click listener on it.
                if (item.getUser().isIsFlower()){
                    like1.setImageResource(R.mipmap.x_xz);
                }else {
                    like1.setImageResource(R.mipmap.x_wxz);
                }
                break;

            //视频
            case 0x01:
                List<SelectMainDataByKeyWord.CoversBean> covers1 =  item.getCovers();
                ImageView headImage = baseViewHolder.getView(R.id.img_view_bg);
                // Video rows load just the first cover as the background; with none, the view
                // keeps its previous image.
                if (covers1.size()>0){
                    ImageLoaderManager.loadImage(getContext(),covers1.get(0).getUrl(),headImage);
                }
                //用户头像
                ImageView useHead = baseViewHolder.getView(R.id.img_hot_image_user_head);
                baseViewHolder.setText(R.id.tv_hot_image_user_name,item.getUser().getNickName());
                baseViewHolder.setText(R.id.tv_hot_image_date,"发布于"+item.getCreateTime());
                baseViewHolder.setText(R.id.tv_hot_image_detail,item.getTitle());
                ImageLoaderManager.loadCircleImage(getContext(),item.getUser().getHeadImg(),useHead);
                ImageView like2 = baseViewHolder.getView(R.id.img_is_like);
                if (item.getUser().isIsFlower()){
                    like2.setImageResource(R.mipmap.x_xz);
                }else {
                    like2.setImageResource(R.mipmap.x_wxz);
                }
                break;

            //文章
            case 0x02:
                //用户头像
                ImageView headImg1 = baseViewHolder.getView(R.id.img_hot_image_user_head);
                baseViewHolder.setText(R.id.tv_hot_image_user_name,item.getUser().getNickName());
                baseViewHolder.setText(R.id.tv_hot_image_date,"发布于"+item.getCreateTime());
                // Article rows put the title in the detail view, and no post row in this adapter
                // fills in a comment count.
                baseViewHolder.setText(R.id.tv_hot_image_detail,item.getTitle());
                ImageLoaderManager.loadCircleImage(getContext(),item.getUser().getHeadImg(),headImg1);
                ImageView like = baseViewHolder.getView(R.id.img_is_like);
                if (item.getUser().isIsFlower()){
                    like.setImageResource(R.mipmap.x_xz);
                }else {
                    like.setImageResource(R.mipmap.x_wxz);
                }
                break;
            //话题
            case 0x03:
                //话题内容
                baseViewHolder.setText(R.id.tv_tashuo_type,item.getTitle());
                ImageView image = baseViewHolder.getView(R.id.img_tashuo_image);
                //话题封面
                List<SelectMainDataByKeyWord.CoversBean> covers2 =  item.getCovers();
                // Expects at least one cover, reading index 0 directly. The radius 20 is passed as
                // is, not through dp2px as in the post rows.
                ImageLoaderManager.loadRoundImage(getContext(),covers2.get(0).getUrl(),image,20);
                break;
        }

        /**
         * item方法
         */
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(baseViewHolder.getItemViewType()!=0x03){

                    // Post rows open the article page in the common web screen, passing the built
                    // link as the "url" extra.
                    String url = "http://html5.app.pets.example/v103/#/articleDetails?id="+item.getId();
                    ARouter.getInstance().build("/common/WebActivity").withString("url",url).navigation();
                }else {
                    //查询话题
                    Bundle bundle = new Bundle();
                    // The topic id is passed as a string under the key "id".
                    bundle.putString("id",""+item.getId());
                    Intent intent = new Intent(getContext(), HuatiInfoActivity.class);
                    getContext().startActivity(intent.putExtras(bundle));
                }
            }
        });
    }
    /**
     * 点赞
     */
    public void like(String videoId, SelectMainDataByKeyWord likeBean){
        // Targets the video like endpoint, with the id in the query string.
        String url = "https://api.app.pets.example/mepet_v103/video/likeOrUnLike?videoId="+videoId;
        MyPostBuiler.getBuilder(getContext(),url).build().execute(new GenericsCallback<IikeOrUnLike>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(IikeOrUnLike likeBean, int id) {
                // Only an unsuccessful result gives feedback, a short toast of its message;
                // onError is empty.
                if (likeBean.isSuccess()){
                }else {
                    ToastUtils.showShort(likeBean.getMessage());
                }
            }
        });
    }
}
