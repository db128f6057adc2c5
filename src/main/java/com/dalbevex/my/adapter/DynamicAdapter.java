/*
 * Shows the user's posts in a load-more list, using one of two forms per row. A post with no
 * photo, or whose first photo URL is empty, shows avatar, nickname, time and content. Otherwise it
 * shows the first photo rounded, with the content beside it. Each row opens a detail page by post
 * id, confirms deletion through deleteDynamic, and shares through a panel titled from the post's
 * linked item. Deletion removes the row only after the server reports success. The confirmation
 * builder is one adapter field shared by every row's delete listener.
 */
package com.dalbevex.my.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.Dynamic;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import okhttp3.Call;

public class DynamicAdapter extends BaseQuickAdapter<Dynamic, BaseViewHolder> implements LoadMoreModule {
    /**
     * Host Activity for the share panel; the rest of convert uses getContext.
     */
    public Activity activity;

    public DynamicAdapter(int layoutResId, List<Dynamic> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Dynamic dynamic) {
        // Concatenating with "" passes a String; an int would be taken as a string resource id by
        // setText.
        helper.setText(R.id.tv_pinglun_count, dynamic.getCommentCount() + "");
        helper.setText(R.id.tv_dianzan_count, dynamic.getLikeCount() + "");
        LinearLayout imgY = helper.getView(R.id.img_y);
        LinearLayout imgW = helper.getView(R.id.img_w);
        helper.getView(R.id.tv_title).setVisibility(View.GONE);
        // getPhotoVoList must be non-null, and a first photo must have a non-null URL. For
        // example, a list whose only photo has URL "" still takes the text-only form.
        if (dynamic.getPhotoVoList().size() == 0 || dynamic.getPhotoVoList().get(0).getUrl().equals("")) {
            imgY.setVisibility(View.GONE);
            imgW.setVisibility(View.VISIBLE);
            ImageView imgUser = helper.getView(R.id.user_tx);
            ImageLoaderManager.loadCircleImage(getContext(), dynamic.getUserBaseVo().getHeadImg(), imgUser);
            helper.setText(R.id.user_sr, dynamic.getCreateTime());
            helper.setText(R.id.user_name, dynamic.getUserBaseVo().getNickName());
            helper.setText(R.id.content, dynamic.getContent());
        } else {
            imgY.setVisibility(View.VISIBLE);
            imgW.setVisibility(View.GONE);
            ImageView imageView = helper.getView(R.id.img_image);
            ImageLoaderManager.loadRoundImage(getContext(), dynamic.getPhotoVoList().get(0).getUrl(), imageView,
                    PublicUtil.dp2px(10, getContext()));
            // In the photo form, the post content goes into tv_tag, not the content view.
            helper.setText(R.id.tv_tag, dynamic.getContent());
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is split across two literals but joins into one string before the id is
                // appended.
                ARouter.getInstance().build("/common/WebActivity").withString("url", "http://h5.animalapp" +
                        ".example/v103/#/findDetail?id=" + dynamic.getId()).navigation();
            }
        });
        helper.itemView.findViewById(R.id.deletevideo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Assigns the adapter-level builder, which is shared by all rows; the
                // negative-button callback reads it when clicked, so the last opened dialog's
                // builder is the one it sees.
                builder = new AlertDialog.Builder(getContext()).setTitle("是否删除").setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDynamic(dynamic);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                    }
                });
                builder.show();
            }
        });
        helper.getView(R.id.share_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UMWeb web = new UMWeb("http://h5.animalapp.example/v103/#/find_share?id=" + dynamic.getId());
                // Title and description come from getFinderLinkVo, which must be non-null, while
                // the link itself uses the post id.
                web.setTitle(dynamic.getFinderLinkVo().getTitle());//标题
                web.setDescription(dynamic.getFinderLinkVo().getDetail());//描述
                new ShareAction(activity)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)

                        .open();
            }
        });
    }

    /**
     * One builder for the whole adapter, overwritten each time a delete dialog is opened from any
     * row.
     */
    private AlertDialog.Builder builder;

    public void deleteDynamic(Dynamic dynamic) {
        // Only the post id is sent, for example "...deleteFinder?id=9".
        MyPostBuiler.getBuilder(MCApplication.context, "https://api.animalapp.example/app_v103/" + "finder/deleteFinder?id=" + dynamic.getId())
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        // Success removes the post from the adapter with no toast; an error or an
                        // unsuccessful response leaves the list unchanged.
                        if (response.isSuccess()) {
                            remove(dynamic);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });


    }


}
