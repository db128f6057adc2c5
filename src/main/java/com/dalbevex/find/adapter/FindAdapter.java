/*
 * Binds a feed of posts into five row layouts, chosen by item type, that range from
 * text-with-photos to link and video cards. Each bind first fills the shared header (author avatar
 * and name, follow button, comment count, like icon), then the type-specific views, then wires the
 * share, report and like clicks. Follow and like clicks post to the server through MyPostBuiler,
 * and the like click flips the item's flag and icon before its request is sent. The hosting
 * Activity is kept for opening the share panel, and one ReportWindow serves every row.
 */
package com.dalbevex.find.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dalbevex.find.R;
import com.dalbevex.find.entity.FindEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import okhttp3.Call;

public class FindAdapter extends BaseMultiItemQuickAdapter<FindEntity, BaseViewHolder> implements LoadMoreModule {

    private Activity activity;
    /**
     * One popup is shared by all rows, and each report click hands it the clicked view and that
     * row's post id.
     */
    private ReportWindow reportWindow = new ReportWindow();

    public FindAdapter(List<FindEntity> data, Activity activity) {
        super(data);

        this.activity = activity;

        // The value each entity reports as its item type must be one of these five keys. Type 1
        // maps to the five layout, and types 2, 3 and 4 map to the two, three and four layouts.
        addItemType(0, R.layout.item_find_one_layout);
        addItemType(1, R.layout.item_find_five_layout);
        addItemType(2, R.layout.item_find_two_layout);
        addItemType(3, R.layout.item_find_three_layout);
        addItemType(4, R.layout.item_find_four_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindEntity item) {
        FindEntity.UserBaseVoBean userBaseVo = item.getUserBaseVo();
        if (userBaseVo != null) {
            ImageView imgView = helper.getView(R.id.img_user_head);
            ImageLoaderManager.loadCircleImage(getContext(), userBaseVo.getHeadImg(), imgView);
            helper.setText(R.id.tv_user_nickname, userBaseVo.getNickName());
        } else {
            // A recycled row shows no earlier post's author.
            helper.setImageResource(R.id.img_user_head, 0);
            helper.setText(R.id.tv_user_nickname, "");
        }

        ImageView imgGuanzhu = helper.getView(R.id.my_zx_attention);
        // The follow button shows only when an author exists and isIsFlower() is false.
        if (userBaseVo == null || userBaseVo.isIsFlower()) {
            imgGuanzhu.setVisibility(View.GONE);
        } else {
            imgGuanzhu.setVisibility(View.VISIBLE);
        }


        // Concatenating with an empty string passes the count as text.
        helper.setText(R.id.tv_comment, item.getCommentCount() + "");


        imgGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener captures this bind's userBaseVo, so the request targets the author
                // shown in the row at bind time.
                String guanzhu = "https://api.sample-host.example/api_v103/user/addConcern?userId=" + userBaseVo.getUserId();
                MyPostBuiler.getBuilder(getContext(), guanzhu)
                        .build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows the exception message as a toast and leaves the
                        // button visible.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        ConvertUtil<ResultBaseData> convertUtil = new ConvertUtil<>();
                        String covert = convertUtil.covert(response);
                        // On success the button is hidden directly, without rebinding the row, and
                        // the text returned by ConvertUtil.covert for the response is shown as a
                        // toast.
                        imgGuanzhu.setVisibility(View.GONE);
                        ToastUtils.showShort(covert);
                    }
                });
            }
        });


        // The icon reflects the item's like flag at bind time, and the like click handler below
        // changes both the flag and the icon.
        ImageView imgLike = helper.getView(R.id.img_is_like);
        if (item.isIsLike()) {
            imgLike.setImageResource(R.mipmap.x_xz);
        } else {
            imgLike.setImageResource(R.mipmap.x_wxz);
        }

        // Branches on the row's view type, so each case touches only views its own layout
        // contains; shared ids such as R.id.title resolve within the current layout.
        switch (helper.getItemViewType()) {
            case 0:
                ExpandableTextView expTv1 = helper.itemView.findViewById(R.id.expand_text_view);
                expTv1.setText(item.getContent() + "");

                helper.setText(R.id.tv_date, item.getCreateTime());

                List<FindEntity.PhotoVoListBean> photoVoList = item.getPhotoVoList();
                RecyclerView rvList = helper.getView(R.id.rv_list);

                // A new horizontal FindNeiAdapter is built on every bind. The list is hidden when
                // there are no photos, so a recycled row shows no earlier post's images.
                if (photoVoList != null && photoVoList.size() > 0) {
                    rvList.setVisibility(View.VISIBLE);
                    rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                    FindNeiAdapter adapter = new FindNeiAdapter(R.layout.item_find_nei_layout, photoVoList, getContext());
                    rvList.setAdapter(adapter);
                } else {
                    rvList.setVisibility(View.GONE);
                }
                break;
            case 1:
                ImageView fiemImg = helper.getView(R.id.fiem_img);
                List<FindEntity.PhotoVoListBean> photoVoLis = item.getPhotoVoList();


                // This type shows only the first photo of the list.
                ImageLoaderManager.loadRoundImage(getContext(), photoVoLis.get(0).getUrl(), fiemImg, PublicUtil.dp2px(10, getContext()));
                break;
            case 2:
                // Types 2 to 4 read their title and image from getFinderLinkVo(); type 2 uses the
                // post content as its detail line.
                helper.setText(R.id.title, item.getFinderLinkVo().getTitle());
                helper.setText(R.id.detail, item.getContent());
                break;
            case 3:
                ImageView imgCqSp = helper.getView(R.id.cq_sp_img);
                ImageLoaderManager.loadRoundImage(getContext(), item.getFinderLinkVo().getImg(), imgCqSp, PublicUtil.dp2px(10, getContext()));
                helper.setText(R.id.title, item.getFinderLinkVo().getTitle());
                TagFlowLayout tagFlowLayout = helper.getView(R.id.gv_tab);
                // Each tag is inflated from find_tab_item_layout with no parent, and the
                // TagFlowLayout wraps the returned views into lines.
                tagFlowLayout.setAdapter(new TagAdapter<String>(item.getFinderLinkVo().getTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.find_tab_item_layout, null);
                        TextView tvTab = (TextView) view.findViewById(R.id.tv_tab);
                        tvTab.setText(s);

                        return view;
                    }
                });
                break;
            case 4:
                ImageView videoImg = helper.getView(R.id.video_img);
                ImageLoaderManager.loadRoundImage(getContext(), item.getFinderLinkVo().getImg(), videoImg, PublicUtil.dp2px(10, getContext()));
                helper.setText(R.id.title, item.getFinderLinkVo().getTitle());

                // Puts a dot after every tag: tags "a" and "b" give "a.b.", and an empty tag list
                // gives an empty label.
                String tags = "";
                for (String tag : item.getFinderLinkVo().getTags()) {
                    tags += tag + ".";
                }
                helper.setText(R.id.label, tags);
                break;
        }

        helper.getView(R.id.img_fx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Posts without link data share a fixed title with the post content as
                // description, while link posts use the link's title and detail. Both share the
                // same page address built from the post id and offer the same two targets.
                if (item.getFinderLinkVo() == null) {

                    UMWeb web = new UMWeb("http://html5.sample-host.example/v103/#/find_share?id=" + item.getId());

                    web.setTitle("Me宠");
                    web.setDescription(item.getContent());

                    new ShareAction(activity).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                            .open();
                } else {


                    UMWeb web = new UMWeb("http://html5.sample-host.example/v103/#/find_share?id=" + item.getId());

                    web.setTitle(item.getFinderLinkVo().getTitle());
                    web.setDescription(item.getFinderLinkVo().getDetail());
                    new ShareAction(activity).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                            .open();
                }

            }
        });


        helper.getView(R.id.li_Report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The post id is passed as text, and the popup is placed relative to the clicked
                // view.
                reportWindow.setWindow(v, getContext(), item.getId() + "");
            }
        });


        // The flag and icon change before the request is sent. like() only toasts the message of
        // an unsuccessful response and ignores errors, so the local state stays as set either way.
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.isIsLike()) {
                    item.setIsLike(false);
                    imgLike.setImageResource(R.mipmap.x_wxz);
                } else {
                    item.setIsLike(true);
                    imgLike.setImageResource(R.mipmap.x_xz);
                }
                like(item.getId() + "");
            }
        });
    }

    /**
     * Posts the post id alone to the like-or-unlike endpoint, so the request carries no wanted
     * state. Only a response whose isSuccess() is false produces a toast.
     */
    public void like(String id) {

        String url = "https://api.sample-host.example/api_v103/finder/likeOrUnLike?id=" + id;

        MyPostBuiler.getBuilder(getContext(), url)
                .build().execute(new GenericsCallback<IikeOrUnLike>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(IikeOrUnLike response, int id) {
                if (!response.isSuccess()) {
                    ToastUtils.showShort(response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
