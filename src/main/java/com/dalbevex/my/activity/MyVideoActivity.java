/*
 * Plays a single video identified by the "videoId" intent extra and shows its author, description
 * and counters. The detail request fills the views, sets the video path and binds the collect,
 * like and comment icons, which get handlers only after a successful response. Collect and like
 * call their endpoints through UserOperation. Each success re-queries videoCount, which rewrites
 * the three counters and switches the collect and like icons to the server's state. The VideoView
 * is created in code, and onResume, onPause and onStop start, pause and stop its playback.
 */
package com.dalbevex.my.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.adapter.CommentAdapter;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.CommentListEntity;
import com.dalbevex.common.entity.RegisterEntity;
import com.dalbevex.common.entity.VideoCount;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.common.window.CommentWindow;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.VideoDetail;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @命名类名: MyVideoActivity
 * @描述：视频的详情页
 */
public class MyVideoActivity extends BaseActivity {
    private ImageView img_back;
    private RelativeLayout rl_container;
    private VideoView videoView;
    private ImageView img_touxiang, img_biankuang, img_share;
    private TextView tv_user_nickname, tv_detail, tv_pinglun, tv_shoucang, tv_dianzan;
    private ImageView img_comment, img_collect, img_like;
    /**
     * Holds the last detail response, successful or not. It stays null until the first reply
     * arrives, which is why the comment field and share button check it and its data before
     * acting.
     */
    private VideoDetail videoDetail;
    private RelativeLayout.LayoutParams layoutParams;
    private CommentAdapter adapter;
    private List<CommentListEntity> commentList = new ArrayList<>();
    private SwipeRefreshUtil swipeRefreshUtil;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText et_nr;
    private TextView edtComment;

    @Override
    public void initParms(Bundle parms) {
        // The detail request is sent before videoView is created below. Its response handler sets
        // the video path on videoView, so it relies on the reply arriving after initParms has
        // finished.
        videoDetail(getIntent().getStringExtra("videoId"));
        videoView = new VideoView(this);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The view fills the container, centred, and is inserted at child index 0, so the
        // container's other children draw above the video.
        videoView.setLayoutParams(layoutParams);
        ((ViewGroup) findViewById(R.id.rl_container)).addView(videoView, 0);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // Playback starts as soon as the path set by the detail response is prepared, and
                // it loops.
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_video;
    }

    @Override
    public void initView(View view) {

        img_back = findViewById(R.id.img_back);
        rl_container = findViewById(R.id.rl_container);
        img_touxiang = findViewById(R.id.img_touxiang);
        img_biankuang = findViewById(R.id.img_biankuang);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_detail = findViewById(R.id.tv_detail);
        img_comment = findViewById(R.id.img_comment);
        tv_shoucang = findViewById(R.id.tv_shoucang);
        tv_pinglun = findViewById(R.id.tv_pinglun);
        tv_dianzan = findViewById(R.id.tv_dianzan);
        img_collect = findViewById(R.id.img_collect);
        img_like = findViewById(R.id.img_like);
        img_share = findViewById(R.id.img_share);
        edtComment = findViewById(R.id.edt_comment);
    }

    @Override
    public void setListener() {
        edtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detail not loaded yet
                if (videoDetail == null || videoDetail.getData() == null) {
                    return;
                }
                // Each tap creates a new CommentWindow anchored to the comment field and keyed by
                // the video id as a string.
                CommentWindow cwd = new CommentWindow();
                cwd.setWindow(edtComment, MyVideoActivity.this, videoDetail.getData().getId() + "");
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detail not loaded yet
                if (videoDetail == null || videoDetail.getData() == null) {
                    return;
                }
                // The share link carries the video id, the title and description come from the
                // loaded detail, and the share panel offers exactly the two listed targets.
                UMWeb web = new UMWeb("http://html5.petapp.example/v103/#/video_share?id=" + videoDetail.getData().getId());
                web.setTitle(videoDetail.getData().getTitle());//标题
                web.setDescription(videoDetail.getData().getDetail());//描述
                new ShareAction(MyVideoActivity.this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                        .open();
            }
        });

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 视频详情
     */
    public void videoDetail(final String id) {
        // The id is appended to the query string as given. A null extra becomes the text "null"
        // through string concatenation.
        MyPostBuiler.getBuilder(MyVideoActivity.this, "https://api.petapp.example/app_v103/video/videoDetail?videoId=" + id)

                .build()
                .execute(new GenericsCallback<VideoDetail>(new JsonGenericsSerializator()) {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(final VideoDetail response, int id) {

                        // The response is stored before the success check, so a failed reply still
                        // makes videoDetail non-null. The click guards then pass only when getData
                        // is non-null.
                        videoDetail = response;
                        if (response.isSuccess()) {
                            // The author block is optional; when it is absent, the nickname,
                            // avatar and frame keep their defaults.
                            if (response.getData().getUser() != null) {
                                tv_user_nickname.setText(response.getData().getUser().getNickName());
                                ImageLoaderManager.loadCircleImage(MyVideoActivity.this, response.getData().getUser().getHeadImg(), img_touxiang);
                                ImageLoaderManager.loadGifImage(MyVideoActivity.this, response.getData().getUser().getHeadDecorate(), img_biankuang);
                            }
                            tv_detail.setText(response.getData().getDetail());
                            // These counts come from the detail payload and are overwritten by the
                            // videoCount reply requested a few lines below.
                            tv_pinglun.setText(response.getData().getVideoCountVo().getCommentCount() + "");
                            tv_shoucang.setText(response.getData().getVideoCountVo().getCollectCount() + "");
                            tv_dianzan.setText(response.getData().getVideoCountVo().getLikeCount() + "");
                            Uri uri = Uri.parse(response.getData().getUrl());
                            // Setting the path starts preparation, and the prepared listener then
                            // starts looping playback.
                            videoView.setVideoPath(uri.toString());
                            // Fetches the current collect and like state, which sets the icons.
                            // The detail response is not used for those icons.
                            videoCount(response.getData().getId() + "");
                            // Handlers are attached only on success, so the collect, like and
                            // comment icons do nothing until a successful load.
                            img_collect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserOperation("https://api.petapp.example/app_v103/video/clickVideoCollect?id=" + response.getData().getId(), response.getData().getId() + "");
                                }
                            });
                            img_like.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserOperation("https://api.petapp.example/app_v103/video/likeOrUnLike?videoId=" + response.getData().getId(), response.getData().getId() + "");
                                }
                            });
                            // One CommentWindow instance is reused for every tap on the comment
                            // icon. The comment field, by contrast, creates a new one each time.
                            final CommentWindow cwd = new CommentWindow();
                            img_comment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cwd.setWindow(edtComment, MyVideoActivity.this, response.getData().getId() + "");
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks guard lifecycle calls that arrive before initParms has created the view.
        if (null != videoView) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != videoView) {
            // stopPlayback ends playback when the screen is no longer visible; onResume later
            // calls start on the same view.
            videoView.stopPlayback();
        }
    }

    /**
     * Sends a toggle request to the given endpoint. Success re-reads the counters and icon state
     * through videoCount with videoId, and failure toasts the server message. The request is
     * asynchronous, so the returned false says nothing about its outcome.
     */
    public boolean UserOperation(String path, final String videoId) {
        MyPostBuiler.getBuilder(MyVideoActivity.this, path)
                .build()
                .execute(new GenericsCallback<RegisterEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(RegisterEntity response, int id) {
                        if (response.isSuccess()) {
                            videoCount(videoId);
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
        return false;
    }

    /**
     * 获取视频的所有统计
     */
    public void videoCount(String id) {
        // Refreshes the three counters and sets each icon from the isCollect and isLike flags. An
        // error or an unsuccessful reply leaves the current display untouched.
        MyPostBuiler.getBuilder(this, "https://api.petapp.example/app_v103/video/videoCount?videoId=" + id)
                .build()
                .execute(new GenericsCallback<VideoCount>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(VideoCount response, int id) {
                        if (response.isSuccess()) {
                            tv_shoucang.setText(response.getData().getCollectCount() + "");
                            tv_dianzan.setText(response.getData().getLikeCount() + "");
                            tv_pinglun.setText(response.getData().getCommentCount() + "");
                            if (response.getData().isIsCollect()) {
                                img_collect.setBackgroundResource(R.mipmap.icon_pet_collected);
                            } else {
                                img_collect.setBackgroundResource(R.mipmap.icon_pet_collect);
                            }
                            if (response.getData().isIsLike()) {
                                img_like.setBackgroundResource(R.mipmap.icon_praise_after);
                            } else {
                                img_like.setBackgroundResource(R.mipmap.icon_praise_before);
                            }
                        }
                    }
                });
    }

}
