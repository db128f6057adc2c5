/*
 * Shows the user's own articles in a load-more list and lets them open, delete or share each one.
 * convert shows an optional rounded cover, the text fields and the counters for each
 * ArticleEntity. It also sets three listeners: the row opens the article page through the
 * "/common/WebActivity" route, deletevideo confirms and then calls delete, and share_it opens a
 * share panel. delete posts a delete request with the article id and removes the entry from the
 * adapter only when the server reports success, so a failed delete keeps the row.
 */
package com.dalbevex.my.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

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
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.fabu.article.ArticleEntity;
import com.dalbevex.my.entity.fabu.article.Covers;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import okhttp3.Call;

public class AricleGuanliAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Activity used for image loading, the dp-to-px conversion, the confirmation dialog and as the
     * host of the share panel.
     */
    private Activity context;

    public AricleGuanliAdapter(int layoutResId, List<ArticleEntity> data,Activity context) {
        super(layoutResId, data);
        this.context = context;
    }


    /**
     * The cover is shown only when the covers list is non-null and non-empty, and then only its
     * first entry, with corners of 10dp converted to pixels. Otherwise the ImageView is set to
     * GONE, which also hides a cover left behind by the previous item a recycled row displayed.
     */
    @Override
    protected void convert(BaseViewHolder holder, final ArticleEntity articleEntity) {
        ImageView imageView = holder.getView(R.id.img_image);
        List<Covers> covers = articleEntity.getCovers();
        if (covers != null && covers.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderManager.loadRoundImage(context,covers.get(0).getUrl(),imageView, PublicUtil.dp2px(10,context));
        } else {
            imageView.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_title, articleEntity.getTitle());
        holder.setText(R.id.tv_tag, articleEntity.getType());
        holder.setText(R.id.tv_date, articleEntity.getCreateTime());
        // The counts are concatenated with "" so setText gets a String; an int argument would be
        // treated as a string resource id.
        holder.setText(R.id.tv_pinglun_count, articleEntity.getCommentCount()+"");
        holder.setText(R.id.tv_shoucang_count, articleEntity.getCollectCount()+"");
        holder.setText(R.id.tv_dianzan_count, articleEntity.getLikeCount()+"");
        // The edit control is hidden on every bind; this list offers only delete and share.
        holder.setVisible(R.id.edit,false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article detail page is chosen by the article id alone.
                ARouter.getInstance().build("/common/WebActivity").withString("url","http://h5.animalapp.example/v103/#/articleDetails?id="+articleEntity.getId()).navigation();
            }
        });
        holder.itemView.findViewById(R.id.deletevideo).setOnClickListener(new View.OnClickListener() {
            // Held on the listener so the negative-button callback can refer to the builder after
            // the chained call assigns it.
            private AlertDialog.Builder builder;

            @Override
            public void onClick(View v) {
                builder=new AlertDialog.Builder(context).setTitle("是否删除").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request is sent only after the user confirms; the row stays
                        // in place until the server replies.
                        delete(articleEntity);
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
        holder.getView(R.id.share_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link uses the article id, and the card's title and description come
                // from the article's title and detail.
                UMWeb web = new UMWeb("http://h5.animalapp.example/v103/#/petcircles_share?id="+articleEntity.getId());
                web.setTitle(articleEntity.getTitle());//标题
                web.setDescription(articleEntity.getDetail());//描述
                new ShareAction(context)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)

                        .open();
            }
        });
    }

    public void delete(ArticleEntity articleEntity) {
        // themeId is sent with no value and only id changes between calls; for example, id 42
        // yields "...deleteContent?themeId=&id=42".
        MyPostBuiler.getBuilder(MCApplication.context, "https://api.animalapp.example/app_v103/" + "circles/deleteContent?themeId=&id=" + articleEntity.getId())
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        // On success a short toast is shown and the entry is removed from the
                        // adapter data; on an error or an unsuccessful response nothing changes.
                        if (response.isSuccess()) {
                            ToastUtils.showShort("删除成功");
                            remove(articleEntity);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }
}
