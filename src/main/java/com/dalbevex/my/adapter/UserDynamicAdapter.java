/*
 * Renders a user's feed items in five layouts chosen by item type, and binds a shared header on
 * every type: the like icon, the poster's avatar and name, a follow button and the comment count.
 * Each bind sets new listeners that capture the current entity. Follow posts a request and hides
 * the button when a response comes. The like icon flips the entity's flag and image at once, then
 * posts a toggle. Report opens the shared ReportWindow, share opens a share panel, and a row tap
 * opens a web page chosen from the link data and type. MyGrade fills the tag grid of the type 3
 * layout.
 */
package com.dalbevex.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.dalbevex.common.entity.IikeOrUnLike;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.common.window.ReportWindow;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.UserDynamicEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import okhttp3.Call;

public class UserDynamicAdapter extends BaseMultiItemQuickAdapter<UserDynamicEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * One report window is shared by every row of this adapter.
     */
    private ReportWindow reportWindow = new ReportWindow();
    /**
     * Activity passed to ShareAction, whose constructor takes an Activity.
     */
    private Activity activity;

    public UserDynamicAdapter(List<UserDynamicEntity> data, Activity activity) {
        super(data);
        this.activity = activity;
        // Registers a layout for each item type; each entity's item type picks one, and the switch
        // in convert binds the views only that layout has.
        addItemType(0, R.layout.my_item_find_one_layout);
        addItemType(1, R.layout.my_item_find_five_layout);
        addItemType(2, R.layout.my_item_find_two_layout);
        addItemType(3, R.layout.my_item_find_three_layout);
        addItemType(4, R.layout.my_item_find_four_layout);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserDynamicEntity userDynamicEntity) {

        // The like image is set in both branches so a recycled row never keeps another post's
        // state.
        ImageView imageView_isLike = baseViewHolder.itemView.findViewById(R.id.img_is_like);
        if (userDynamicEntity.isIsLike()) {
            imageView_isLike.setImageResource(R.mipmap.x_xz);
        } else {
            imageView_isLike.setImageResource(R.mipmap.x_wxz);
        }
        UserDynamicEntity.UserBaseVoBean userBaseVo = userDynamicEntity.getUserBaseVo();
        if (userBaseVo != null) {
            ImageView imgUserHead = baseViewHolder.getView(R.id.img_user_head);
            ImageLoaderManager.loadCircleImage(getContext(), userBaseVo.getHeadImg(), imgUserHead);
            baseViewHolder.setText(R.id.tv_user_nickname, userBaseVo.getNickName());
        } else {
            // A recycled row shows no earlier post's poster.
            baseViewHolder.setImageResource(R.id.img_user_head, 0);
            baseViewHolder.setText(R.id.tv_user_nickname, "");
        }

        ImageView imageView_guanzhu = baseViewHolder.getView(R.id.my_zx_attention);

        // The follow button hides once the poster is already followed, and for a post without
        // poster data.
        if (userBaseVo == null || userBaseVo.isIsFlower()) {
            imageView_guanzhu.setVisibility(View.GONE);
        } else {
            imageView_guanzhu.setVisibility(View.VISIBLE);
        }
        // Appending to "" turns the count into text; passing a bare int would be read as a
        // resource id.
        baseViewHolder.setText(R.id.tv_comment, "" + userDynamicEntity.getCommentCount());
        // The handler captures userBaseVo from this bind; the button is visible only when it is
        // non-null and not yet followed.
        imageView_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyPostBuiler
                        .getBuilder(getContext(), "https://api.app.demo-site.example/app_v103/user/addConcern?userId=" + userBaseVo.getUserId())
                        .build()
                        .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request only shows the exception message; the button
                                // stays visible.
                                ToastUtils.showShort(e.getMessage());
                            }


                            @Override
                            public void onResponse(ResultBaseData response, int id) {
                                ConvertUtil convertUtil = new ConvertUtil();
                                // The toast text comes from ConvertUtil.covert on the response,
                                // and the button is hidden on any response, whatever its result.
                                String message = convertUtil.covert(response);

                                imageView_guanzhu.setVisibility(View.GONE);
                                ToastUtils.showShort(message);
                            }
                        });
            }
        });

        // Branches on the holder's view type, which matches the layout registered for that type in
        // the constructor.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                // Type 0: expandable content text, date and a horizontal photo strip.
                ExpandableTextView expandableTextView = baseViewHolder.itemView.findViewById(R.id.expand_text_view);
                expandableTextView.setText(userDynamicEntity.getContent() + "");
                baseViewHolder.setText(R.id.tv_date, userDynamicEntity.getCreateTime());
                List<UserDynamicEntity.PhotoVoListBean> photoVoList = userDynamicEntity.getPhotoVoList();
                RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_list);
                // The strip shows only for a non-empty list; each bind creates a new horizontal
                // layout manager and MyFindNeiAdapter.
                if (photoVoList != null && photoVoList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    MyFindNeiAdapter myFindNeiAdapter = new MyFindNeiAdapter(R.layout.my_item_find_nei_layout, photoVoList);
                    recyclerView.setAdapter(myFindNeiAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            case 1:
                ImageView fiemimg = baseViewHolder.getView(R.id.fiem_img);
                List<UserDynamicEntity.PhotoVoListBean> photoVoList2 = userDynamicEntity.getPhotoVoList();
                // Type 1 shows only the first photo, with 10 dp rounded corners.
                ImageLoaderManager.loadRoundImage(getContext(), photoVoList2.get(0).getUrl(), fiemimg, PublicUtil.dp2px(10, getContext()));
                break;
            case 2:
                //文字
                baseViewHolder.setText(R.id.title, userDynamicEntity.getFinderLinkVo().getTitle());
                baseViewHolder.setText(R.id.detail, userDynamicEntity.getContent());
                break;
            case 3:
                ImageView cq_sp_img = baseViewHolder.getView(R.id.cq_sp_img);
                ImageLoaderManager.loadRoundImage(getContext(), userDynamicEntity.getFinderLinkVo().getImg(), cq_sp_img, PublicUtil.dp2px(10, getContext()));
                baseViewHolder.setText(R.id.title, userDynamicEntity.getFinderLinkVo().getTitle());
                GridView gv_tab = baseViewHolder.getView(R.id.gv_tab);
                // Type 3's tag grid gets a new MyGrade over the link's tag list on every bind.
                MyGrade myGrade = new MyGrade(userDynamicEntity.getFinderLinkVo().getTags());
                gv_tab.setAdapter(myGrade);
                break;
            case 4:
                ImageView video_img = baseViewHolder.getView(R.id.video_img);
                ImageLoaderManager.loadRoundImage(getContext(), userDynamicEntity.getFinderLinkVo().getImg(), video_img, PublicUtil.dp2px(10, getContext()));
                baseViewHolder.setText(R.id.title, userDynamicEntity.getFinderLinkVo().getTitle());
                break;
            default:
                break;
        }


        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without link data the find-detail page opens for the post id. With link data,
                // type 3 opens the article page for the link's id and any other type opens the
                // find-detail page for the post id; e.g. type 3 with link id 7 opens the article
                // page for 7.
                if (userDynamicEntity.getFinderLinkVo() == null) {
                    ARouter.getInstance().build("/common/WebActivity").withString("url", "http://html5.app.demo-site.example/v103/#/findDetail?id=" + userDynamicEntity.getId()).navigation();
                    return;
                }
                if (userDynamicEntity.getType() == 3) {
                    ARouter.getInstance()
                            .build("/common/WebActivity")
                            .withString("url", "http://html5.app.demo-site.example/v103/#/articleDetails?id=" + userDynamicEntity.getFinderLinkVo().getId())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/common/WebActivity").withString("url", "http://html5.app.demo-site.example/v103/#/findDetail?id=" + userDynamicEntity.getId()).navigation();
                }


            }
        });

        baseViewHolder.getView(R.id.li_Report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the clicked view, the context and the post id as a string to the shared
                // report window.
                reportWindow.setWindow(v, getContext(), userDynamicEntity.getId() + "");
            }
        });

        baseViewHolder.getView(R.id.img_fx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link carries the post id; title and description are empty strings.
                UMWeb web = new UMWeb("http://html5.app.demo-site.example/v103/#/answerDetail_share?id=" + userDynamicEntity.getId());
                web.setTitle("");//标题
                web.setDescription("");    //描述
                new ShareAction(activity).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                        .open();
            }
        });


        imageView_isLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag and image change before the request is sent, so the screen updates at once;
                // the same request goes out whether liking or unliking.
                if (userDynamicEntity.isIsLike()) {
                    userDynamicEntity.setIsLike(false);
                    imageView_isLike.setImageResource(R.mipmap.x_wxz);
                } else {
                    userDynamicEntity.setIsLike(true);
                    imageView_isLike.setImageResource(R.mipmap.x_xz);
                }
                like(userDynamicEntity.getId() + "");
            }
        });
    }

    /**
     * Posts a like toggle for one post id. Network errors do nothing, and a result that is not a
     * success shows its message as a toast; neither case changes the local flag or image.
     */
    public void like(String dynamicId) {
        MyPostBuiler.getBuilder(getContext(), "https://api.app.demo-site.example/app_v103/finder/likeOrUnLike?id=" + dynamicId).build().execute(new GenericsCallback<IikeOrUnLike>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(IikeOrUnLike response, int id) {
                if (response.isSuccess()) {
                }else{
                    ToastUtils.showShort(response.getMessage());
                }
            }
        });
    }

    /**
     * 标签适配器
     */
    class MyGrade extends BaseAdapter {
        /**
         * Tag strings, one per grid cell; getCount is their size.
         */
        List<String> list;

        public MyGrade(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call rather than reusing convertView, and sets its text
            // to the tag at this position.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.my_find_tab_item_layout, null);
            TextView tv_tab = view.findViewById(R.id.tv_tab);
            tv_tab.setText(list.get(position));
            return view;
        }
    }

}
