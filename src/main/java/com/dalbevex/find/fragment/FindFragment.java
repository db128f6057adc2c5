/*
 * Hosts the discovery screen: an ad banner on top and two child fragments in one container, the
 * followed feed at index 0 and the newest feed at index 1, switched by two tab labels. On first
 * visibility it starts the ad request, builds the child list and shows index 1. Tab clicks grey
 * both labels, highlight the chosen one and show that child, adding it under its index tag on
 * first use. The avatar button toggles the sliding menu when logged in and opens login otherwise,
 * and its image is reloaded on each resume. Banner clicks route by the ad's link text to in-app
 * pages, an in-app web page or an external browser.
 */
package com.dalbevex.find.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.ad.AdEntity;
import com.dalbevex.common.entity.ad.AdTEntity;
import com.dalbevex.common.global.GlobalUserVerification;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.find.R;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 发现页: 嵌套 关注/最新 两个子fragment
 */

public class FindFragment extends BaseFragment {
    private ImageView userhead;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private SlidingRootNav slidingRootNav;
    private ImageView imgMessage;
    private TextView tvNew;
    private TextView tvGuanzhu;

    /**
     * Children in tab order; each position, as a string, is also the tag the child is added under.
     * Built in onFragmentFirstVisible, and both tab switching and hiding read it.
     */
    private List<Fragment> fragmentList;
    private Banner banner;
    /**
     * Ads from the last successful reply, in the same order as the banner images, so a banner
     * click position indexes straight into this list.
     */
    private List<AdEntity> adEntities;

    public FindFragment(SlidingRootNav slidingRootNav) {
        this.slidingRootNav = slidingRootNav;
    }

    public FindFragment() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView(View view) {
        banner = view.findViewById(R.id.b_ad_content);
        tvGuanzhu = view.findViewById(R.id.tv_guanzhu);
        tvNew = view.findViewById(R.id.tv_new);
        imgMessage = view.findViewById(R.id.img_message);
        userhead = view.findViewById(R.id.img_user_head);

    }

    @Override
    protected void initClick() {
        // A logged-in tap toggles the sliding menu, so the same button both opens and closes it; a
        // logged-out tap routes to the login screen instead.
        userhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // 打开/关闭左侧菜单
                    if (slidingRootNav.isMenuOpened()) {
                        slidingRootNav.closeMenu();
                    } else
                        slidingRootNav.openMenu();
                } else {
                    // 登录页
                    ARouter.getInstance()
                            .build("/login/activity/LoginRegisterActivity")
                            .navigation();
                }
            }
        });
        tvGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rest();
                // rest() has just greyed both labels, so only the tapped label keeps the highlight
                // color.
                tvGuanzhu.setTextColor(0xff1c6264);
                // Index 0 is the followed feed in fragmentList.
                commitAllowingStateLoss(0);
            }
        });

        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rest();
                tvNew.setTextColor(0xff1c6264);
                commitAllowingStateLoss(1);
            }
        });
        // 消息中心
        imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity("com.dalbevex.mechong",
                        "com.example.message.activity.FindMessageActivity");


            }
        });
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // Reloading on every resume lets an avatar saved elsewhere, for example after logging in,
        // appear when the user returns.
        setUserAvatar();
    }

    public void setUserAvatar() {
        ImageLoaderManager
                .loadCircleImage(getActivity(), getSavedata("headImg", ""), userhead);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The request is asynchronous, so the banner is filled later from its callback, while the
        // child fragments below are set up at once.
        getAd();
        fragmentList = new ArrayList<>();
        fragmentList.add(new FindGuanzhuFragment());
        fragmentList.add(new FindNewFragment());


        // fragmentList must already be filled here, because both hideAllFragment and the add
        // branch read it.
        commitAllowingStateLoss(1); // 用1 添加
        rest();
        tvNew.setTextColor(0xff1c6264);

    }

    /**
     * Greys both tab labels; callers then recolor the active one.
     */
    private void rest() {
        tvNew.setTextColor(0xffbfbfbf);
        tvGuanzhu.setTextColor(0xffbfbfbf);
    }

    /**
     * 主页嵌套fragment
     */
    private void commitAllowingStateLoss(int index) {
        hideAllFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Looking up by tag first keeps each child added only once, so repeated tab taps do not
        // stack duplicates in the container.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(index + "");
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = fragmentList.get(index);
            transaction.add(R.id.fl_home_content, fragment, index + "");
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideAllFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Loops over list positions but hides only children found by tag, so a child that has not
        // been added yet is simply skipped.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(i + "");
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    private void getAd() {
        // Fetches the ads for this screen's location with the user token; the callbacks below run
        // when the request finishes.
        MyPostBuiler.getBuilder("https://api.petapp.example/app_v103/advert/advertList?location=advert_finder", token)
                .build()
                .execute(new GenericsCallback<AdTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only shows the error text; the banner is left unconfigured.
                        ToastUtils.showShort(e.getMessage());

                    }

                    @Override
                    public void onResponse(AdTEntity response, int id) {
                        // A null or empty result leaves the banner unset and keeps no image list.
                        adEntities = new ConvertUtil<List<AdEntity>>().convert(response);
                        if (adEntities != null && adEntities.size() > 0) {
                            List<String> images = new ArrayList<>();
                            for (AdEntity adEntity : adEntities) {
                                // One image per ad in ad order, which is what lets a click
                                // position map back to its ad.
                                images.add(adEntity.getUrl());
                            }
                            setBanner(images);
                        }
                    }
                });
    }

    /**
     * Configures and starts the banner with the given image URLs and one empty title per image,
     * then routes each click by the matching ad's link.
     */
    private void setBanner(List<String> images) {
        banner.setBannerStyle(1);//设置指示器样式
        banner.setImages(images);//设置banner图片集合
        // An empty title per image keeps the title list the same length as the image list.
        List<String> imageTitles = new ArrayList<>();
        for (String image : images) {
            imageTitles.add("");
        }
        banner.setBannerTitles(imageTitles);//设置banner标题集合
        banner.setImageLoader(new LoadImage());//设置图片加载器
        banner.setElevation(10);//设置Banner展示时的阴影弧度
        banner.setBannerAnimation(Transformer.Default);//设置Banner切换动画
        banner.setDelayTime(3000);//设置滚动间隔
        //设置监听器
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The checks below are separate ifs, not else-ifs, so a link that matches several
                // patterns runs every matching branch.
                String linkUrl = adEntities.get(position).getLink();
                if (linkUrl.equals("jump://health")) {
                    ARouter.getInstance()
                            .build("/home/LoveDandleHealthActivity")
                            .navigation();

                }
                // 跳转视频发布页面
                if (linkUrl.equals("jump://video_publish")) {
                    // When the authority check returns true the click stops here; the publish page
                    // opens only when it returns false.
                    if (GlobalUserVerification.userAuthorityJudgment(FindFragment.this)) {
                        return;
                    }
                    startActivity("com.dalbevex.mechong",
                            "com.dalbevex.petcircle.activity.AddChongqingjuActivity");
                }

                // 跳转圈子的话题页面
                if (linkUrl.contains("pet_circle_theme") && linkUrl.contains("id=")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("id", linkUrl.replace("jump://pet_circle_theme?id=", ""));
                    startActivity("com.dalbevex.mechong",
                            "com.dalbevex.petcircle.activity.HuatiInfoActivity", bundle);

                }

                //跳转拯救
                if (linkUrl.equals("jump://salvation")) {

                    ARouter.getInstance()
                            .build("/home/SigningPetHouseActivity")
                            .navigation();
                }
                // 内部跳转 inner://
                // 地址去掉 inner://
                if (linkUrl.contains("inner:")) {
                    ARouter.getInstance()
                            .build("/common/WebActivity")
                            .withString("url", linkUrl.replace("inner://", ""))
                            .navigation();
                }
                // 外部跳转 outer://, 用浏览器打开
                if (linkUrl.contains("outer:")) {
                    ToastUtils.showShort("跳转到外部浏览器");
                    openBrowser(getContext(), linkUrl.replace("outer://", ""));
                }
            }

        }).start();
    }

    /**
     * Banner image loader: each path is one of the URL strings given to setBanner and is drawn
     * with 8 dp rounded corners.
     */
    private class LoadImage extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageLoaderManager.loadRoundImage(getActivity(), (String) path, imageView, PublicUtil.dp2px(8, getActivity()));
        }
    }

    /**
     * Opens the url with ACTION_VIEW through a chooser only when some activity can resolve it;
     * otherwise it shows a toast. Static, so the caller supplies the Context, which from the
     * banner is getContext().
     */
    public static void openBrowser(Context context, String url) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // 注意此处的判断intent.resolveActivity()可以返回显示该Intent的Activity对应的组件名
        // 官方解释 : Name of the component implementing an activity that can display the intent
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            // Wrapping the intent in a chooser makes the system ask every time instead of using a
            // default browser.
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtils.showShort("链接错误或无浏览器");
        }
    }


}
