/*
 * Binds a load-more list of ShipinguanliEntity rows, showing each row's rounded cover, title,
 * tags, date and three counters, and wiring four row actions. convert replaces every listener on
 * each bind, so each handler captures the entity that row shows right now. The delete button opens
 * a confirmation dialog, and only its positive button calls deleteVideo, which posts to the server
 * and removes the row after a successful answer. A row tap opens MyVideoActivity with the id, the
 * edit button routes to an editor screen with the entity as JSON, and the share button opens a
 * share panel.
 */
package com.dalbevex.my.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.entity.ShipinguanliEntity;
import com.dalbevex.common.entity.homeVideo.VideoCountVo;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.activity.MyVideoActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import okhttp3.Call;

public class ShipinguanAdapter extends BaseQuickAdapter<ShipinguanliEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * Holds the delete dialog builder most recently made by a tap; the negative button's handler
     * reads it back from here.
     */
    private AlertDialog.Builder builder;
    /**
     * Activity used for image loading, dp conversion, the dialog and ShareAction, whose
     * constructor takes an Activity.
     */
    private Activity context;

    public ShipinguanAdapter(int layoutResId, @Nullable List<ShipinguanliEntity> data, Activity context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShipinguanliEntity shipinguanliEntity) {
        ImageView imageView = baseViewHolder.getView(R.id.img_image);
        // Corner radius is 10 dp in pixels for the current density, e.g. 30 px at density 3.
        ImageLoaderManager.loadRoundImage(context, shipinguanliEntity.getCover(), imageView, PublicUtil.dp2px(10, context));
        baseViewHolder.setText(R.id.tv_title, shipinguanliEntity.getTitle());
        baseViewHolder.setText(R.id.tv_tag, shipinguanliEntity.getTags());
        baseViewHolder.setText(R.id.tv_date, shipinguanliEntity.getCreateTime());

        VideoCountVo videoCountVo = shipinguanliEntity.getVideoCountVo();
        // Without count data all three counters show 0, so a recycled row never keeps another
        // video's numbers.
        if (videoCountVo != null) {
            baseViewHolder.setText(R.id.tv_pinglun_count, "" + videoCountVo.getCommentCount());
            baseViewHolder.setText(R.id.tv_shoucang_count, "" + videoCountVo.getCollectCount());
            baseViewHolder.setText(R.id.tv_dianzan_count, "" + videoCountVo.getLikeCount());

        } else {
            baseViewHolder.setText(R.id.tv_pinglun_count, "0");
            baseViewHolder.setText(R.id.tv_shoucang_count, "0");
            baseViewHolder.setText(R.id.tv_dianzan_count, "0");
        }

        // Visibility is set in both branches because rows are recycled; only status "2" shows the
        // edit button.
        if(shipinguanliEntity.getStatus().equals("2")){
            baseViewHolder.setVisible(R.id.edit, true);
        }else{
            baseViewHolder.setVisible(R.id.edit, false);
        }

        /**
         * 点击删除视频
         */
        baseViewHolder.itemView.findViewById(R.id.deletevideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field so the negative button's handler can reach it.
                builder = new AlertDialog.Builder(context)
                        .setTitle("是否删除")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deleting starts only after confirming; the row stays on screen
                                // until the server reports success.
                                deleteVideo(shipinguanliEntity);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create().dismiss();
                            }
                        });
                builder.show();
            }
        });

        baseViewHolder.itemView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole entity goes as one JSON string under "editvideo", so the target screen
                // receives every field of this row.
                ARouter.getInstance()
                        .build("/petCircle/AddChongqingjuActivity")
                        .withString("editvideo", MCApplication.gson.toJson(shipinguanliEntity))
                        .navigation();
            }
        });

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The id is sent as a string extra by appending "", e.g. id 42 becomes "42".
                intent.putExtra("videoId", shipinguanliEntity.getId() + "");
                intent.setClass(getContext(), MyVideoActivity.class);
                getContext().startActivity(intent);
            }
        });
        baseViewHolder.getView(R.id.share_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The thumbnail is the poster's head image; appending "" makes a null value the
                // text "null" instead of null.
                UMImage image = new UMImage(getContext(), shipinguanliEntity.getUser().getHeadImg()+"");
                // The share link carries the row id; the entity supplies the title, the thumbnail
                // and the description.
                UMWeb web = new UMWeb("http://html5.app.demo-site.example/v103/#/video_share?id=" + shipinguanliEntity.getId());
                web.setTitle(shipinguanliEntity.getTitle());
                web.setThumb(image);
                web.setDescription(shipinguanliEntity.getDetail());

                // The share panel offers only the two listed targets.
                new ShareAction(context).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                        .open();
            }
        });

    }


    /**
     * Posts a delete request with the id in the query string. onError does nothing, so a failed
     * request leaves the list unchanged; only a successful result removes the row.
     */
    public void deleteVideo(ShipinguanliEntity shipinguanliEntity) {
        MyPostBuiler
                .getBuilder(MCApplication.context, "https://api.app.demo-site.example/app_v103/video/deleteVideo?videoId="+shipinguanliEntity.getId())
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }


                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        if (response.isSuccess()) {
                            // remove looks the row up by this entity object rather than by
                            // position, so it finds the right row even if positions changed while
                            // the request ran.
                            remove(shipinguanliEntity);
                        }
                    }
                });
    }
}
