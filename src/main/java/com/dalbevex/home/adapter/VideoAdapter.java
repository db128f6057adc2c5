/*
 * Binds each HomeEntity to a video item view by showing the author, description, the like, collect
 * and comment counts and the like and collect icons, and wires the item's buttons for follow,
 * comment, back, share, collect and like. Every bind also calls videoCount, which asks the server
 * for fresh counts and rewrites the holder's views only if that holder still shows the same video.
 * Collect and like clicks go through UserOperation, which on success calls videoCount again for
 * the same holder. A single CommentWindow is shared by all items. The view fields are overwritten
 * on every bind, so they only ever point at the last bound item.
 */
package com.dalbevex.home.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.entity.IikeOrUnLike;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.entity.User;
import com.dalbevex.common.entity.VideoCount;
import com.dalbevex.common.entity.homeVideo.HomeEntity;
import com.dalbevex.common.entity.homeVideo.VideoCountVo;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.window.CommentWindow;
import com.dalbevex.home.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import okhttp3.Call;

public class VideoAdapter extends BaseQuickAdapter<HomeEntity, BaseViewHolder> {


    /**
     * Created once in the constructor and reused by every item's comment input and comment icon.
     */
    private CommentWindow cwd;
    /**
     * Host activity for the share panel; the back button uses getContext() instead.
     */
    private Activity activity;
    /**
     * This and the next four fields are reassigned in each convert call, so they refer to the most
     * recently bound item's views; videoCount looks up its views from the holder it was given
     * instead.
     */
    private TextView tv_shoucang;
    private TextView tv_dianzan;
    private TextView tv_pinglun;
    private ImageView img_collect;
    private ImageView img_like;

    public VideoAdapter(int layoutResId, List<HomeEntity> data, Activity activity) {
        super(layoutResId, data);
        cwd = new CommentWindow();
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final HomeEntity homeEntity) {
        final User user = homeEntity.getUser();//用户
        // Without a user, the nickname and the two images are not set here.
        if (user != null) {
            baseViewHolder.setText(R.id.tv_user_nickname, user.getNickName());
            ImageView img_head = baseViewHolder.getView(R.id.img_touxiang);//头像
            ImageView img_border = baseViewHolder.getView(R.id.img_biankuang);//边框
            ImageLoaderManager.loadCircleImage(getContext(), user.getHeadImg(), img_head);
            ImageLoaderManager.loadGifImage(getContext(), user.getHeadDecorate(), img_border);
        }
        baseViewHolder.setText(R.id.tv_detail, homeEntity.getDetail());
        final ImageView imgLike = baseViewHolder.getView(R.id.img_like);//点赞
        final ImageView imgCollect = baseViewHolder.getView(R.id.img_collect);//收藏
        ImageView img_comment = baseViewHolder.getView(R.id.img_comment);//评论
        final VideoCountVo videoCountVo = homeEntity.getVideoCountVo();
        // The counts carried by the entity are shown at once and are later replaced by the
        // videoCount response; appending "" turns each int into text, so setText does not treat it
        // as a string resource id (a like count of 12 shows as "12").
        if (videoCountVo != null) {
            //评论次数
            baseViewHolder.setText(R.id.tv_pinglun, videoCountVo.getCommentCount() + "");
            //收藏次数
            baseViewHolder.setText(R.id.tv_shoucang, videoCountVo.getCollectCount() + "");
            //点赞次数
            baseViewHolder.setText(R.id.tv_dianzan, videoCountVo.getLikeCount() + "");
            if (videoCountVo.isCollect()) {
                imgCollect.setImageResource(R.mipmap.icon_pet_collected);
            } else {
                imgCollect.setImageResource(R.mipmap.icon_pet_collect);
            }
            if (videoCountVo.isIslike()) {
                imgLike.setImageResource(R.mipmap.icon_praise_after);
            } else {
                imgLike.setImageResource(R.mipmap.icon_praise_before);
            }
        }
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoCountVo != null) {
                    boolean islike = videoCountVo.isIslike();
                }

            }
        });


        final ImageView imgGuanzhu = baseViewHolder.getView(R.id.img_guanzhu);//关注
        // Without a user there is no one to follow.
        if (user == null || user.isIsFlower()) {
            imgGuanzhu.setVisibility(View.GONE);
        } else {
            imgGuanzhu.setVisibility(View.VISIBLE);
        }
        imgGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden as soon as it is tapped, before the server answers; an
                // error only shows the exception message as a toast.
                imgGuanzhu.setVisibility(View.GONE);
                MyPostBuiler.getBuilder(getContext(), "https://api.app.example/app_v103/user/addConcern?userId=" + homeEntity.getUser().getUserId())
                        .build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        // Whatever text ConvertUtil.covert builds from the response is shown as a
                        // short toast.
                        ConvertUtil covert = new ConvertUtil();
                        ToastUtils.showShort(covert.covert(response));

                    }
                });
            }
        });


        LinearLayout ll_pinglun = baseViewHolder.getView(R.id.ll_pinglun);//评论布局
        LinearLayout ll_shoucang = baseViewHolder.getView(R.id.ll_shoucang);//收藏布局
        LinearLayout ll_dianzan = baseViewHolder.getView(R.id.ll_dianzan);//点赞布局
        ImageView img_imoji = baseViewHolder.getView(R.id.img_imoji);//表情
        final TextView edt_comment = baseViewHolder.getView(R.id.edt_comment);
        edt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the shared comment window the input view, the context and the video id as
                // text; the comment icon below makes the same call.
                cwd.setWindow(edt_comment, getContext(), "" + homeEntity.getId());

            }
        });

        ImageView img_back = baseViewHolder.getView(R.id.img_back);//返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        ImageView img_share = baseViewHolder.getView(R.id.img_share);//分享
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享链接
                UMWeb umWeb = new UMWeb("http://html5.app.example/v103/#/video_share?id=" + homeEntity.getId());
                umWeb.setTitle(homeEntity.getTitle());
                umWeb.setDescription(homeEntity.getDetail());
                new ShareAction(activity).withMedia(umWeb).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ).open();

            }
        });
        img_collect = baseViewHolder.getView(R.id.img_collect);
        img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.app.example/app_v103/video/clickVideoCollect?id=" + homeEntity.getId();
                // Collect and like differ only in the endpoint URL; the icons and counts change
                // only once videoCount reloads them after a successful response.
                UserOperation(url, "" + homeEntity.getId(), baseViewHolder);

            }
        });
        img_like = baseViewHolder.getView(R.id.img_like);
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.app.example/app_v103/video/likeOrUnLike?videoId=" + homeEntity.getId();
                UserOperation(url, "" + homeEntity.getId(), baseViewHolder);
            }
        });
        ImageView comment = baseViewHolder.getView(R.id.img_comment);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cwd.setWindow(edt_comment, getContext(), "" + homeEntity.getId());

            }
        });
        tv_shoucang = baseViewHolder.getView(R.id.tv_shoucang);
        tv_dianzan = baseViewHolder.getView(R.id.tv_dianzan);
        tv_pinglun = baseViewHolder.getView(R.id.tv_pinglun);
        // The answer can arrive after this holder has been rebound to another video, which the
        // check in videoCount's onResponse handles.
        videoCount("" + homeEntity.getId(), baseViewHolder);
    }

    /**
     * Posts the video id and, on a successful response for the video the holder still shows,
     * writes the three counts and sets both icons from the returned data.
     */
    public void videoCount(final String videoId, final BaseViewHolder baseViewHolder) {
        MyPostBuiler.getBuilder(getContext(), "https://api.app.example/app_v103/video/videoCount?videoId=" + videoId)
                .build().execute(new GenericsCallback<VideoCount>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure is only logged, and the views keep their current values.
                Log.e("====", "刷新失败" + e);

            }

            @Override
            public void onResponse(VideoCount response, int i) {
                // When the response is not a success, or the holder now shows another video, the
                // views are left unchanged without any message.
                HomeEntity shown = getItemOrNull(baseViewHolder.getLayoutPosition() - getHeaderLayoutCount());
                // The id is compared as text because videoId was built as "" + id; if item 4 now
                // has id 57 but the request was for "42", nothing is changed.
                if (response.isSuccess() && shown != null && videoId.equals("" + shown.getId())) {
                    Log.e("====", "刷新成功" + response.getData().getLikeCount());
                    // views of the item this request was made for, not of the last bound item
                    TextView tvShoucang = baseViewHolder.getView(R.id.tv_shoucang);
                    TextView tvDianzan = baseViewHolder.getView(R.id.tv_dianzan);
                    TextView tvPinglun = baseViewHolder.getView(R.id.tv_pinglun);
                    ImageView imgCollect = baseViewHolder.getView(R.id.img_collect);
                    ImageView imgLike = baseViewHolder.getView(R.id.img_like);
                    tvShoucang.setText(response.getData().getCollectCount() + "");
                    tvDianzan.setText(response.getData().getLikeCount() + "");
                    tvPinglun.setText(response.getData().getCommentCount() + "");
                    if (response.getData().isIsCollect()) {
                        imgCollect.setImageResource(R.mipmap.icon_pet_collected);
                    } else {
                        imgCollect.setImageResource(R.mipmap.icon_pet_collect);
                    }
                    if (response.getData().isIsLike()) {
                        imgLike.setImageResource(R.mipmap.icon_praise_after);
                    } else {
                        imgLike.setImageResource(R.mipmap.icon_praise_before);
                    }
                }
            }
        });
    }

    /**
     * 用户操作：收藏和点赞
     *
     * @param url      接口地址
     * @param videoId  视频id
     */
    public boolean UserOperation(final String url, final String videoId, final BaseViewHolder baseViewHolder) {
        // Posts to the given collect or like endpoint. A success reloads counts and icons through
        // videoCount for the same holder, a failure response toasts the server's message, and a
        // network error is ignored.
        MyPostBuiler.getBuilder(getContext(), url)
                .build().execute(new GenericsCallback<IikeOrUnLike>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(IikeOrUnLike response, int i) {
                if (response.isSuccess()) {
                    videoCount(videoId, baseViewHolder);
                } else {
                    ToastUtils.showShort(response.getMessage());
                }

            }
        });
        // The request is asynchronous, so the returned value never depends on its outcome.
        return false;
    }
}
