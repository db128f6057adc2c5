/*
 * Binds each AnswerList into one row of a load-more list, always in the text-only form: the img_y
 * block is hidden, the img_w block is shown, and it is filled with avatar, time, nickname and
 * title. convert wires three click paths per row. Tapping the row opens the "/common/WebActivity"
 * route with the answer's id and parent id. The deletevideo view asks for confirmation and then
 * calls delete. The share_it view opens a share panel built from the answer. delete posts to the
 * server and drops the item from the adapter only when the response reports success.
 */
package com.dalbevex.my.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.AnswerList;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import okhttp3.Call;

public class AnswerAdapter extends BaseQuickAdapter<AnswerList, BaseViewHolder> implements LoadMoreModule {
    /**
     * Host Activity for the share panel opened from share_it; nothing else in this adapter reads
     * it.
     */
    public Activity activity;

    public AnswerAdapter(int layoutResId, List<AnswerList> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AnswerList dataBean) {
        helper.setVisible(R.id.edit, false);
        helper.setText(R.id.tv_pinglun_count, dataBean.getCommentCount() + "");
        helper.setText(R.id.tv_dianzan_count, dataBean.getLikeCount() + "");
        LinearLayout imgY = helper.getView(R.id.img_y);
        LinearLayout imgW = helper.getView(R.id.img_w);
        helper.getView(R.id.tv_title).setVisibility(View.GONE);

        imgY.setVisibility(View.GONE);
        imgW.setVisibility(View.VISIBLE);
        ImageView imgUser = helper.getView(R.id.user_tx);
        // getUserBaseVo must be non-null here; it is dereferenced for both the avatar and the
        // nickname.
        ImageLoaderManager.loadCircleImage(getContext(), dataBean.getUserBaseVo().getHeadImg(), imgUser);
        helper.setText(R.id.user_sr, dataBean.getCreateTime());
        helper.setText(R.id.user_name, dataBean.getUserBaseVo().getNickName());
        helper.setText(R.id.content, dataBean.getTitle());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids go into the query string; for example, id 7 with parent id 3 produces
                // "...?id=7&pId=3".
                ARouter.getInstance().build("/common/WebActivity").withString("url", "http://h5.animalapp.example/v103/#/answerDetail?id=" + dataBean.getId() + "&pId=" + dataBean.getParentId()).navigation();
            }
        });
        helper.itemView.findViewById(R.id.deletevideo).setOnClickListener(new View.OnClickListener() {
            // Kept as a field of the listener so the negative-button callback, built inside the
            // same chain, can reach the builder once it has been assigned.
            private AlertDialog.Builder builder;

            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(getContext()).setTitle("是否删除").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button triggers the server call; the row stays in the
                        // list until delete hears back.
                        delete(dataBean);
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

                // The shared link carries only the answer id, while the title and description
                // shown in the share card come from the answer's title and detail.
                UMWeb web = new UMWeb("http://h5.animalapp.example/v103/#/answerDetail_share?id=" + dataBean.getId());
                web.setTitle(dataBean.getTitle());//标题
                web.setDescription(dataBean.getDetail());//描述
                new ShareAction(activity)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)

                        .open();
            }
        });
    }

    /**
     * Sends parentId as contentId and id as id; for example, parentId 3 and id 7 give
     * "contentId=3&id=7". Uses the application context, so the request does not depend on the
     * row's views.
     */
    public void delete(AnswerList answer) {
        MyPostBuiler.getBuilder(MCApplication.context, "https://api.animalapp.example/app_v103/" + "circles/deleteAnswer?contentId=" + answer.getParentId() + "&id=" + answer.getId())
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        // remove(answer) takes the item out of the adapter data and refreshes the
                        // list; a failed call or an unsuccessful response leaves the list as it
                        // was.
                        if (response.isSuccess()) {
                            ToastUtils.showShort("删除成功");
                            remove(answer);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }
}
