/*
 * Binds comment and reply notifications into list rows and lets the user answer one from a bottom
 * popup. convert fills in the sender, message, type label and time, then shows either a thumbnail
 * or the text view. It also gives the reply control a click handler, which builds a full-screen
 * popup kept in popWnd. initialization wires that popup's cancel and send buttons. Sending posts
 * the reply text with the item's id and comment id, and closes the popup on success.
 */
package com.example.message.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.message.R;
import com.example.message.entity.find.FindMessagePinglunEntity;
import com.example.message.entity.find.From;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FindMessagePinglunAdapter extends BaseQuickAdapter<FindMessagePinglunEntity, BaseViewHolder> implements LoadMoreModule {


    /**
     * Holds the reply popup opened most recently. The cancel and success handlers dismiss
     * whichever popup this field points to when they run.
     */
    private PopupWindow popWnd;

    public FindMessagePinglunAdapter(int layoutResId, @Nullable List<FindMessagePinglunEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindMessagePinglunEntity item) {
        From from = item.getFrom();
        // Sender name, avatar and frame are set only when a sender is present; otherwise those
        // views are left as they are.
        if (from != null) {
            helper.setText(R.id.tv_nickname, from.getNickName());
            ImageView img_touxiang = helper.getView(R.id.img_touxiang);
            ImageView img_biankuang = helper.getView(R.id.img_biankuang);
            ImageLoaderManager.loadCircleImage(getContext(), from.getHeadImg(), img_touxiang);
            ImageLoaderManager.loadGifImage(getContext(), from.getHeadDecorate(), img_biankuang);
        }

        helper.setText(R.id.message, item.getMessage());

        // Types 0, 3 and 5 say a video, an article or a post was commented on, while 2, 4 and 6
        // say a comment got a reply. Any other code sets no label here.
        switch (item.getType()) {
            case 0:
                helper.setText(R.id.type, "评论了我的视频");
                break;
            case 2:
                helper.setText(R.id.type, "回复了我的评论");
                break;
            case 3:
                helper.setText(R.id.type, "评论了我的文章");
                break;
            case 4:
                helper.setText(R.id.type, "回复了我的评论");
                break;
            case 5:
                helper.setText(R.id.type, "评论了我的动态");
                break;
            case 6:
                helper.setText(R.id.type, "回复了我的评论");
                break;
        }
        helper.setText(R.id.tv_date, item.getTime());

        ImageView img_message_image = helper.getView(R.id.img_message_image);
        TextView tv_message = helper.getView(R.id.tv_message);
        String image = item.getImage();
        // A non-empty image shows a thumbnail with 5dp corners, converted to pixels, and hides the
        // text view. An empty string does the reverse.
        if (!image.isEmpty()) {
            img_message_image.setVisibility(View.VISIBLE);
            tv_message.setVisibility(View.GONE);
            ImageLoaderManager.loadRoundImage(getContext(), image, img_message_image, PublicUtil.dp2px(5, getContext()));
        } else {
            tv_message.setVisibility(View.VISIBLE);
            img_message_image.setVisibility(View.GONE);
        }
        helper.getView(R.id.reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap makes a new popup, which replaces the one held in popWnd.
                popWnd = new PopupWindow(getContext());//参数为Context
                View popupView = LayoutInflater.from(getContext()).inflate(R.layout.message_reply_layout, null);//引入弹窗布局
                popWnd.setContentView(popupView);

                popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popWnd.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

                // A transparent background is set so nothing is drawn behind the layout. Focus
                // lets the EditText take typing, and INPUT_METHOD_NEEDED lets the soft keyboard
                // open for it.
                popWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popWnd.setOutsideTouchable(false);
                //设置产生焦点
                popWnd.setFocusable(true);
                popWnd.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // Buttons are wired before the popup is shown. The tapped view only supplies the
                // window, and BOTTOM gravity with zero offsets places the popup at the bottom
                // edge.
                initialization(popupView, item);
                popWnd.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Connects the popup's buttons for one row. item is captured so the send handler posts that
     * row's ids.
     */
    private void initialization(View popupView, FindMessagePinglunEntity item) {
        EditText edt_reply = (EditText) popupView.findViewById(R.id.edt_reply);
        TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        TextView reply = (TextView) popupView.findViewById(R.id.reply);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Body fields: comment is the typed text, id is the item's id, and parentCommentId
                // is its comment id. The text is sent even when it is empty.
                Map map = new HashMap();
                map.put("comment", edt_reply.getText().toString());
                map.put("id", item.getId());
                map.put("parentCommentId", item.getCommentId());
                MyPostBuiler.getPostStringBuilder(getContext(), "https://api.sample-app.example/app_v103/video/replyComment")
                        .content((MCApplication.gson.toJson(map)))
                        .build()
                        .execute(new GenericsCallback<Object>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // The popup is closed only after a successful response.
                                popWnd.dismiss();
                            }
                        });
            }
        });
    }


}
