/*
 * Lists followed topics, each row showing a rounded cover, a title and an icon that unfollows the
 * topic. convert binds a row and wires the icon to quxiaoguanzhu. quxiaoguanzhu shows the
 * activity's progress dialog, sends a GET with the topic id and the activity's token, and on
 * success removes the entity from the list kept in data and redraws. The dialog is dismissed on
 * both the error path and the response path.
 */
package com.dalbevex.my.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.activity.GuanzhuhuatiActivity;
import com.dalbevex.my.entity.GuanzhuhuatiEntity;

import java.util.List;

import okhttp3.Call;

public class GuanzhuhuatiAdapter extends BaseQuickAdapter<GuanzhuhuatiEntity, BaseViewHolder> {

    /**
     * Typed as the concrete activity rather than a plain Context, because showDialog, dissmiss and
     * token are read from it.
     */
    private GuanzhuhuatiActivity context;
    /**
     * The same list reference the constructor passes to super; quxiaoguanzhu removes entries from
     * it.
     */
    private List<GuanzhuhuatiEntity> data;

    public GuanzhuhuatiAdapter(int layoutResId, List<GuanzhuhuatiEntity> data, GuanzhuhuatiActivity context) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, GuanzhuhuatiEntity data) {
        // A final copy so the anonymous click listener can capture this row's entity.
        final GuanzhuhuatiEntity guanzhuhuatiEntity = data;
        ImageView imgTitle = helper.getView(R.id.img_guanzhuhuati_bg);
        // The corner radius is 10dp converted to pixels for this context.
        ImageLoaderManager.loadRoundImage(context,guanzhuhuatiEntity.getCover(), imgTitle, PublicUtil.dp2px(10,context));
        helper.setText(R.id.tv_name, guanzhuhuatiEntity.getTitle());
        ImageView imageView = helper.getView(R.id.img_guanzhu_quxiao);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quxiaoguanzhu(guanzhuhuatiEntity);
            }
        });

    }

    private void quxiaoguanzhu(GuanzhuhuatiEntity guanzhuhuatiEntity) {
        // Shown before the request starts; both callbacks below dismiss it.
        context.showDialog("提示", "取消关注中，请稍后...");
        // themeId carries the entity's id, and the activity's token goes to the builder alongside
        // the URL.
        GetBuilder builder = MyPostBuiler.getBuilder("https://api.petapp.example/app_v103/circles/followOrUnFollowTheme?themeId=" + guanzhuhuatiEntity.getId(), context.token);
        builder.build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("获取信息失败");
                context.dissmiss();
            }

            @Override
            public void onResponse(ResultBaseData response, int id) {
                // Dismissed before the success check, so an unsuccessful result also clears the
                // dialog.
                context.dissmiss();
                ConvertUtil<ResultBaseData> convertUtil = new ConvertUtil<>();
                convertUtil.covert(response);
                // A response that is not successful leaves the row in place and shows no message.
                if (response.isSuccess()) {
                    ToastUtils.showShort("取消成功");
                    // List.remove(Object) drops the first entry equal to this entity;
                    // notifyDataSetChanged then rebinds every row rather than animating a single
                    // removal.
                    data.remove(guanzhuhuatiEntity);
                    notifyDataSetChanged();
                }
            }
        });
    }

}
