/*
 * Lists followed users in a load-more list, showing each user's avatar and nickname. A type flag
 * given to the constructor decides whether the tv_biaoqian control is hidden for every row.
 * Tapping the avatar opens the user detail screen with the user's id. Tapping tv_biaoqian asks for
 * confirmation, then posts an unfollow request and removes the row only when the server reports
 * success.
 */
package com.dalbevex.my.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.entity.RegisterEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.AttentionEntity;

import java.util.List;

import okhttp3.Call;

public class AttentionAdapter extends BaseQuickAdapter<AttentionEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * Fixed at construction; 0 hides tv_biaoqian on each bind, while any other value leaves its
     * visibility as set by the layout.
     */
    int type = 0;
    public AttentionAdapter(int layoutResId, List<AttentionEntity> data,int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, final AttentionEntity attentionEntity) {
        holder.setText(R.id.name, attentionEntity.getNickName());
        ImageView imageView = holder.getView(R.id.img_tx);
        ImageLoaderManager.loadCircleImage(getContext(),attentionEntity.getHeadImg(),imageView);
        TextView tv_biaoqian = holder.getView(R.id.tv_biaoqian);
        if(type==0){
            tv_biaoqian.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed to the route as a String, built by concatenation.
                ARouter.getInstance().build("/my/UserDetailsActivity").withString("id",""+attentionEntity.getId()).navigation();
            }
        });
        tv_biaoqian.setOnClickListener(new View.OnClickListener() {
            private AlertDialog.Builder builder;

            @Override
            public void onClick(View v) {
                // The builder is stored on the listener so the negative-button callback can refer
                // to it after this assignment.
                builder=new AlertDialog.Builder(getContext()).setTitle("是否取消关注").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts with the user's id as userId, for example
                        // "...unConcern?userId=15"; the response is parsed as RegisterEntity, and
                        // only isSuccess is read.
                        MyPostBuiler.getBuilder(getContext(), "https://api.animalapp.example/app_v103/"+"user/unConcern?userId="+attentionEntity.getId()).build()
                                .execute(new GenericsCallback<RegisterEntity>(new JsonGenericsSerializator()) {
                                    @Override
                                    public void onResponse(RegisterEntity response, int id) {
                                        if(response.isSuccess()){

                                            // Removing the entity from the adapter updates the
                                            // list in place; a failed request leaves the row as it
                                            // was.
                                            remove(attentionEntity);

                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }
                                });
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
    }

}
