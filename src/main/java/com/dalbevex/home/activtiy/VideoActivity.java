/*
 * Plays videos full screen in a vertically paged list, starting at the index passed in the intent.
 * The list starts as a copy of the videos the application object holds, and it grows as
 * recommendation requests append more at the end. A single VideoView is created once and moved
 * into whichever page is selected, with the page's cover image shown until playback has been
 * prepared. Lifecycle callbacks pause, resume and stop that one player.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.homeVideo.HomeEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.view.viewpagerlayoutmanager.OnViewPagerListener;
import com.dalbevex.common.view.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.dalbevex.home.R;
import com.dalbevex.home.adapter.VideoAdapter;
import com.dalbevex.home.entity.RecommendEntity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频播放
 */
public class VideoActivity extends BaseActivity {

    private RecyclerView rvList;
    private SwipeRefreshLayout refreshLayout;
    private List<HomeEntity> homeEntities;/*视频列表*/
    private VideoView videoView;/*视频播放器*/
    /**
     * Starts at -1 so that the first play request never matches the guard in playCurVideo.
     */
    private int curPlayPos = -1;/*当前播放的视频下标*/
    /**
     * The cover hidden for the video now playing; it is shown again when that page is released.
     */
    ImageView ivCurCover;/*当前页面上显示的封面imageView*/
    private ViewPagerLayoutManager viewPagerLayoutManager;
    /**
     * The start index from the intent; the pager's init callback plays this page.
     */
    private int position;

    @Override
    public void initParms(Bundle parms) {
        // A copy of the application's list is used, so appending recommendations here does not
        // change the list the application holds.
        homeEntities = new ArrayList<>();
        MCApplication application = (MCApplication) getApplication();
        homeEntities.addAll(application.getHomeEntities());
        // One player for the whole screen; it is re-parented instead of being created for each
        // page.
        videoView = new VideoView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(layoutParams);
        // The layout manager and adapter are attached before scrollToPosition is called, because
        // the scroll is handled by the layout manager.
        initAdatper();
        Intent intent = getIntent();
        if (intent!=null){
            position = intent.getExtras().getInt("position");
            rvList.scrollToPosition(position);
            // More videos are fetched when fewer than 3 remain from the start index. For example,
            // with 10 videos and a start index of 8, 10 - 8 = 2, so a fetch starts; at index 7 the
            // difference is 3, so none starts.
            if (homeEntities.size()-position<3) {
                getVideoList();
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video;
    }

    @Override
    public void initView(View view) {
        rvList = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * 初始化适配器并且设置adapter
     */
    private void initAdatper() {
        VideoAdapter adapter = new VideoAdapter(R.layout.item_video_layout, homeEntities,this);
        setViewPagerLayoutManager();
        rvList.setAdapter(adapter);
    }

    /**
     * 设置翻页监听
     */
    private void setViewPagerLayoutManager() {
        viewPagerLayoutManager = new ViewPagerLayoutManager(this);
        rvList.setLayoutManager(viewPagerLayoutManager);
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                /*第一次进入的时候播放视频*/
                playCurVideo(position);
            }
            @Override
            public void onPageRelease(boolean isNext, int position) {
                /*页面释放的时候显示封面*/
                if (ivCurCover != null) {
                    ivCurCover.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                /*页面选中的时候*/
                playCurVideo(position);
                // Runs the same near-end check as at startup, each time a page is selected.
                if (homeEntities.size()-position<3) {
                    getVideoList();
                }
            }
        });
    }

    /**
     * 获取视频列表
     */
    private void getVideoList() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/api_v103/video/recommend?session=")
                .build()
                .execute(new GenericsCallback<RecommendEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(RecommendEntity response, int id) {
                        List<HomeEntity> recommendList = new ConvertUtil<List<HomeEntity>>().convert(response);
                        // Only a non-empty result is appended, and it goes to the end, so existing
                        // indexes keep pointing at the same videos; the pager then shows them.
                        if (recommendList!=null&&recommendList.size()>0) {
                            // addAll appends after the existing items.
                            homeEntities.addAll(recommendList);
                            rvList.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }
    /**
     * 播放当前滚动到的视频
     *
     * @param position 视频下标
     */
    private void playCurVideo(int position) {
        // Selecting the page that is already playing does nothing, so the video does not restart.
        if (position == curPlayPos) {
            return;
        }
        //对应的itemView
        View itemView = viewPagerLayoutManager.findViewByPosition(position);
        // If the page has no view yet, curPlayPos is left unchanged, so a later call for the same
        // page can still play it.
        if (itemView == null) {
            return;
        }


        ViewGroup flContainer = itemView.findViewById(R.id.rl_container);
        ImageView ivPlay = flContainer.findViewById(R.id.iv_play);
        ImageView ivCover = flContainer.findViewById(R.id.iv_cover);
        // The play icon is dimmed rather than hidden while the video is playing.
        ivPlay.setAlpha(0.4f);

        /*加载封面图片*/
        ImageLoaderManager.loadImage(this, homeEntities.get(position).getCover(), ivCover);
        curPlayPos = position;
        /*解除videoView的parent*/
        dettachParentView(flContainer);
        autoPlayVideo(curPlayPos, ivCover);
    }

    private void dettachParentView(ViewGroup flContainer) {
        // A view can have only one parent, so the player is removed from the previous page before
        // it is added here.
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
        // Index 0 draws the player first, so the cover and play icon, which are later children,
        // draw on top of it until the cover is hidden.
        flContainer.addView(videoView, 0);
    }

    /**
     * 播放视频
     *
     * @param position 视频下标
     * @param ivCover 封面
     */
    private void autoPlayVideo(int position, ImageView ivCover) {
        String url = homeEntities.get(position).getUrl();
        // With no URL the player has already been moved but nothing starts, and the cover stays
        // visible.
        if (url == null) {
            return;
        }
        videoView.setVideoPath(url);
        videoView.start();

        videoView.setOnPreparedListener(mp -> {
            //循环播放
            mp.setLooping(true);

            // A single 200 ms countdown delays hiding the cover after preparation, and onFinish
            // then records it as the current cover.
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    //准备播放后，隐藏封面并显示videoview
                    ivCover.setVisibility(View.GONE);
                    ivCurCover = ivCover;
                }
            }.start();
        });
    }

    @Override
    protected void onResume() {
        /*页面展示的时候要开始播放视频*/
        super.onResume();
        if (videoView != null) {
            // Resumes the shared player, whichever page it is attached to.
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        /*页面被挂起的时候要暂停播放视频*/
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        /*页面销毁的时候要释放当前视频（不可见时只暂停，回来时 onResume 接着播放）*/
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

}
