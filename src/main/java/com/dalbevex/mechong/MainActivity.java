/*
 * Runs the app's main screen: a bottom navigation bar with four content pages and a centre "add"
 * slot, a sliding side drawer, and a full-screen add panel with two rows of three buttons that
 * opens with a circular reveal. initParms runs the startup work in order: a one-time promotion
 * log, the agreement dialog, the drawer, the pages, the drawer list, the upload config request,
 * location and the update check. Every onResume reloads the user's profile into local storage and
 * pushes the avatar into the drawer and the first three pages. The drawer must exist before
 * initFragment, because each page is built with slidingRootNav, and createWeiboView must run
 * before showMunu or closeAnimation, which use the views it fills in.
 */
package com.dalbevex.mechong;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.next.easynavigation.constant.Anim;
import com.next.easynavigation.utils.NavigationUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.RegisterEntity;
import com.dalbevex.common.entity.alioss.AliOssInfoEntity;
import com.dalbevex.common.entity.alioss.AliOssInfoTEntity;
import com.dalbevex.common.entity.userInfo.UserInfoEntity;
import com.dalbevex.common.entity.userInfo.UserInfoTEntity;
import com.dalbevex.common.global.GlobalUserVerification;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.DeviceRelatedUtils;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.find.activity.AddFindActivity;
import com.dalbevex.find.fragment.FindFragment;
import com.dalbevex.home.activtiy.AddPublicMarriedsActivity;
import com.dalbevex.home.activtiy.SetActivity;
import com.dalbevex.home.fragment.HomeFragment;
import com.dalbevex.mechong.adapter.MenuAdatper;
import com.dalbevex.mechong.entity.AppUpdateEntity;
import com.dalbevex.mechong.entity.MenuEntity;
import com.dalbevex.mechong.view.KickBackAnimator;
import com.dalbevex.my.fragment.MyFragment;
import com.dalbevex.petcircle.activity.AddChongqingjuActivity;
import com.dalbevex.petcircle.activity.AddHuatiActivity;
import com.dalbevex.petcircle.activity.AddPetCircleActivity;
import com.dalbevex.petcircle.activity.ReleasePetsActivity;
import com.dalbevex.petcircle.fragment.PetCircleFragment;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MainActivity extends BaseActivity {
    /**
     * Created in initParms before Positioning runs, because Positioning configures and starts this
     * client; the success branch of its listener and onDestroy both call onDestroy on it.
     */
    public AMapLocationClient mLocationClient = null;//声明mLocationClient对象
    private EasyNavigationBar navigationBar;
    /**
     * These three arrays line up by index across five tab slots; index 2 is the centre add slot,
     * which has an empty title and the same icon in both states.
     */
    private String[] tabText = {"首页", "宠圈", "", "发现", "我的"};
    //未选中icon
    private int[] normalIcon = {R.mipmap.home_bg, R.mipmap.per_circle_bg, R.mipmap.add_bg, R.mipmap.find_bg, R.mipmap.my_bg};
    //选中时icon
    private int[] selectIcon = {R.mipmap.home_select_bg, R.mipmap.pet_circle_select_bg, R.mipmap.add_bg, R.mipmap.find_select_bg, R.mipmap.my_select_bg};
    /**
     * Holds home, pet circle, find and my, in that order; getMyMessage casts indexes 0 to 2 by
     * this order, so reordering the adds breaks those casts.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SlidingRootNav slidingRootNav;
    //菜单布局
    private LinearLayout menuLayout;
    /**
     * Second row of the add panel; createWeiboView adds three item views to each row.
     */
    private LinearLayout menuLayout2;
    private TextView tvSet, tvLoginOut, tv_city;
    private TextView tvuserName;
    private ImageView img_touxiang;
    /**
     * Rotated to 90 degrees when the panel opens and back to 0 when it closes.
     */
    private View cancelImageView;
    //菜单Icon
    private int[] menuIconItems = {R.mipmap.chongqingju_bg, R.mipmap.yuanchongshe_bg, R.mipmap.xinhuati_bg};
    //菜单文字
    private String[] menuTextItems = {"宠情局", "宠圈", "新话题"};
    //菜单Icon1
    private int[] menuIconItems1 = {R.mipmap.jieyuan_i_bg, R.mipmap.dongtai_bg, R.mipmap.yuanchongshe_bg};
    //菜单文字1
    private String[] menuTextItems1 = {"结缘", "动态", "援宠舍"};
    private RecyclerView rvList;//侧边栏列归控件
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * every runnable posted here runs on the UI thread after the current event finishes.
     */
    private Handler mHandler = new Handler();

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * The drawer is injected before the drawer views are looked up, because the menu layout passed
     * to the builder holds rv_list_1, tv_set and the other drawer views.
     */
    @Override
    public void initParms(Bundle parms) {

        //宣传统计
        promotionLog();
        //显示隐私协议
        if (getSavedata("isShowXieyi", "").isEmpty()) {
            // Only the confirm button in showDialog writes this key, so the dialog appears on
            // every start until it is accepted.
            showDialog();
        }
        //初始化侧边栏
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(parms)
                .withMenuLayout(R.layout.menu_left_drawer)
                .inject();
        //初始化Fragment
        initFragment();
        //侧边栏列表
        rvList = findViewById(R.id.rv_list_1);
        tvSet = findViewById(R.id.tv_set);
        tvLoginOut = findViewById(R.id.tv_loginout);//退出登录
        tvuserName = findViewById(R.id.tv_user_name);//用户
        img_touxiang = findViewById(R.id.img_touxiang);//用户
        tv_city = findViewById(R.id.tv_city);//定位城市
        //初始化侧边栏菜单数据
        initAdapter();
        //同步Ali直传配置
        getAliOssInfo();
        //初始化定位监听
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // A fix is stored as city, latitude and longitude; setUserAvatar reads the city back,
        // falling back to a fixed name when none has been saved yet.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // The location library uses error code 0 for a valid fix; any other code only logs
                // the code and the library's error text.
                if (amapLocation.getErrorCode() == 0) {
                    saveData("city", amapLocation.getCity());
                    saveData("latitude", amapLocation.getLatitude());
                    saveData("longitude", amapLocation.getLongitude());
                    // After the first successful fix the client is destroyed, which stops the 2000
                    // ms repeat. On an error code the client keeps running and retries at that
                    // interval until the activity is destroyed.
                    mLocationClient.onDestroy();
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
        });
        // Called after the listener is set, so the first result from startLocation already reaches
        // it.
        Positioning();
        //检查App更新
        AppVersion(getAppVersionName(this));
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void setListener() {
        // Both drawer buttons were found in initParms; settings opens SetActivity, and logout goes
        // through exit().
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置
                startActivity(SetActivity.class);
            }
        });

        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 高德定位自动定位
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Asks for the fine location permission and starts the client in the same call, without
     * waiting for the user's answer, so the first attempts can run before the permission is
     * granted.
     */
    public void Positioning() {//定位
        getAuthority();//获取定位权限
        // The second setLocationMode call replaces the first, so the client runs in Battery_Saving
        // mode with a 2000 ms interval.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位配置
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        navigationBar = findViewById(R.id.navigationBar);
        // 重建时系统恢复的旧页面没有侧边栏，由下面新建的页面取代
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        // The removal is committed with commitNow so that it finishes before the navigation bar
        // adds the new pages to the same fragment manager, leaving only the pages that hold the
        // drawer attached.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            restored.remove(fragment);
        }
        restored.commitNow();
        // Each page receives slidingRootNav, which must already have been built in initParms.
        HomeFragment homeFragment = new HomeFragment(slidingRootNav);
        fragments.add(homeFragment);
        PetCircleFragment petCircleFragment = new PetCircleFragment(slidingRootNav);
        fragments.add(petCircleFragment);
        FindFragment findFragment = new FindFragment(slidingRootNav);
        fragments.add(findFragment);
        MyFragment myFragment = new MyFragment(slidingRootNav);
        fragments.add(myFragment);
        //初始化fragment
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .addLayoutRule(1)
                .addLayoutBottom(100)
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        // Position 4 is the last tab; it opens only when userAuthorityJudgment
                        // returns false, and a true result is passed back to the bar to block the
                        // switch.
                        if (position == 4) {
                            if (GlobalUserVerification.userAuthorityJudgment(MainActivity.this)){
                                //返回true代表拦截
                                return true;
                            }
                        }
                        // Position 2 is the centre add slot; it opens the add panel and then
                        // returns false like the other tabs.
                        if (position == 2) {
                            showMunu();
                            return false;
                        }
                        return false;
                    }
                })
                .mode(1)
                .anim(Anim.ZoomIn)
                .build();
        // The panel is built once here; startAnimation and closeAnimation later reach it through
        // getAddViewLayout.
        navigationBar.setAddViewLayout(createWeiboView());
    }

    /**
     * Does nothing when the token is empty. Otherwise it calls getAliSts and then requests the
     * profile, storing its fields and refreshing the avatar on this screen and on the first three
     * pages. MyFragment at index 3 is not refreshed here.
     */
    private void getMyMessage() {
        if (token.isEmpty()) {
            return;
        }
        getAliSts();
        MyPostBuiler.getBuilder("https://api.petapp.example/app_v103/user/userInfo", token).build().execute(new GenericsCallback<UserInfoTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(UserInfoTEntity response, int id) {
                // A failed response or an entity that converts to null leaves every stored value
                // and view unchanged.
                if (response.isSuccess()) {
                    UserInfoEntity entity = new ConvertUtil<UserInfoEntity>().convert(response);
                    if (entity != null) {
                        saveData("UserInfo", MCApplication.gson.toJson(entity));
                        SharedPreferencesUtils.setParam(MainActivity.this, "integral", entity.getIntegral());
                        SharedPreferencesUtils.setParam(MainActivity.this, "headImg", entity.getHeadImg());
                        SharedPreferencesUtils.setParam(MainActivity.this, "nickname", entity.getNickName());
                        SharedPreferencesUtils.setParam(MainActivity.this, "gender", entity.getGender());
                        SharedPreferencesUtils.setParam(MainActivity.this, "motto", entity.getMotto());
                        saveData("ConcernCount", entity.getConcernCount());
                        saveData("FansCount", entity.getFansCount());
                        saveData("userid", entity.getUserId());
                        // Runs after the writes above, because setUserAvatar reads the nickname
                        // and headImg back from storage.
                        setUserAvatar();
                        ((HomeFragment) fragments.get(0)).setUserAvatar();
                        ((PetCircleFragment) fragments.get(1)).setUserAvatar();
                        ((FindFragment) fragments.get(2)).setUserAvatar();
                        // headDecorate is written only when present, so a null from the server
                        // keeps the value saved earlier.
                        if (entity.getHeadDecorate() != null) {
                            SharedPreferencesUtils.setParam(MainActivity.this, "headDecorate", entity.getHeadDecorate());
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置用户头像及昵称
     */
    public void setUserAvatar() {
        // Fills the drawer header from storage; with no saved city, the label shows the default
        // "上海市".
        tvuserName.setText(SharedPreferencesUtils.getParam(this, "nickname", "").toString());
        ImageLoaderManager.loadCircleImage(this, getSavedata("headImg", ""), img_touxiang);
        tv_city.setText(getSavedata("city", "上海市"));
    }

    /**
     * 请求阿里直传配置信息
     */
    private void getAliOssInfo() {
        // Sent once at startup with whatever token is current, which can be empty before login.
        // Errors show the exception message in a toast.
        MyPostBuiler.getBuilder("https://api.petapp.example/app_v103/safe/getAliOssInfo", token).build().execute(new GenericsCallback<AliOssInfoTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(AliOssInfoTEntity response, int id) {
                //解析Ali直传配置
                AliOssInfoEntity entity = new ConvertUtil<AliOssInfoEntity>().convert(response);
                // A failure answer converts to null and leaves the saved keys as they are.
                if (entity != null) {
                    saveData("bucketName", entity.getBucketName());
                    saveData("ossEndpoint", entity.getOssEndpoint());
                    saveData("ossHostName", entity.getOssHostName());
                }
            }
        });
    }

    /**
     * 退出
     */
    public void exit() {
        // Switches the drawer to its other state, then calls clearAll for the token and headImg
        // keys, blanks the nickname, and reloads the header image from the headImg value just
        // cleared.
        if (slidingRootNav.isMenuOpened()) {
            slidingRootNav.closeMenu();
        } else {
            slidingRootNav.openMenu();
        }
        SharedPreferencesUtils.clearAll(this, "token");
        SharedPreferencesUtils.clearAll(this, "headImg");
        saveData("nickname", "");
        ImageLoaderManager.loadCircleImage(this, getSavedata("headImg", ""), img_touxiang);
    }

    /**
     * 请求获取精准定位权限
     */
    public void getAuthority() {
        // The result arrives asynchronously; a grant does nothing more, and a denial only shows a
        // toast.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                //权限授予成功
                return;
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                //若拒绝权限请求，则会调用该方法
                ToastUtils.showShort("您取消了定位权限");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 侧边菜单列表初始化
     */
    private void initAdapter() {
        // Five fixed drawer entries; the click handler below maps each list position to a target
        // activity, so this order must match its switch.
        List<MenuEntity> entities = new ArrayList<>();
        entities.add(new MenuEntity().setName("兑换中心").setImageId(R.mipmap.duihuanzhongxin_bg).setLocation(""));
        entities.add(new MenuEntity().setName("个性装扮").setImageId(R.mipmap.gexingzhuangban_bg).setLocation(""));
        entities.add(new MenuEntity().setName("积分任务").setImageId(R.mipmap.renwu_bg).setLocation(""));
        entities.add(new MenuEntity().setName("娱乐玩法").setImageId(R.mipmap.wanfa_bg).setLocation(""));
        entities.add(new MenuEntity().setName("黑名单").setImageId(R.mipmap.heimingdan_bg).setLocation(""));
        rvList.setLayoutManager(new LinearLayoutManager(this));
        MenuAdatper adatper = new MenuAdatper(R.layout.item_menu_layout, entities);
        rvList.setAdapter(adatper);
        adatper.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Targets are started by package and class name strings. Positions 0 to 2 close
                // the drawer after starting; positions 3 and 4 leave it open.
                switch (position) {
                    case 0:
                        //兑换中心
                        startActivity("com.dalbevex.mechong"
                                , "com.dalbevex.home.activtiy.DuihuanzhongxinActivity");
                        slidingRootNav.closeMenu();
                        break;
                    case 1:
                        //个性化装扮
                        startActivity("com.dalbevex.mechong"
                                , "com.dalbevex.home.activtiy.GexingzhuangbanActivity");
                        slidingRootNav.closeMenu();
                        break;
                    case 2:
                        //积分任务
                        startActivity("com.dalbevex.mechong"
                                , "com.dalbevex.home.activtiy.JifenrenwuActivity");
                        slidingRootNav.closeMenu();
                        break;
                    case 3:
                        //娱乐玩法
                        startActivity("com.dalbevex.mechong"
                                , "com.dalbevex.home.activtiy.EntertainmentActivity");
                        break;
                    case 4:
                        //黑名单
                        startActivity("com.dalbevex.mechong"
                                , "com.dalbevex.home.activtiy.BlacklistActivity");
                        break;
                }
            }
        });
    }

    /**
     * 创建宠情局布局
     */
    private View createWeiboView() {
        // Builds the add panel from layout_add_view and fills two rows with three items each.
        // Every item click first closes the panel, then runs the login check, and only then opens
        // the matching add screen.
        ViewGroup contentView = (ViewGroup) View.inflate(this, R.layout.layout_add_view, null);
        menuLayout = contentView.findViewById(R.id.icon_group);
        menuLayout2 = contentView.findViewById(R.id.icon_group_2);
        cancelImageView = contentView.findViewById(R.id.cancel_iv);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnimation();
            }
        });
        // Three passes, matching the three entries in menuIconItems and menuTextItems; position is
        // a final copy of i so the click listener can use it.
        for (int i = 0; i < 3; i++) {
            final int position = i;
            View view = View.inflate(this, R.layout.item_icon, null);
            ImageView menuIconIv = view.findViewById(R.id.menu_icon_iv);
            TextView menuTextIv = view.findViewById(R.id.menu_text_tv);
            menuIconIv.setImageResource(menuIconItems[i]);
            menuTextIv.setText(menuTextItems[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 on each of the three items shares the row's spare width among them.
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            // Items stay GONE until showMunu makes them visible and animates them in.
            view.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // closeAnimation runs before the login check, so the panel closes even when
                    // the check blocks the action.
                    closeAnimation();
                    if (GlobalUserVerification.userAuthorityJudgment(MainActivity.this)) {
                        //拦截
                        return;
                    }
                    switch (position) {
                        case 0:
                            //宠情局
                            startActivity(new Intent(MainActivity.this, AddChongqingjuActivity.class));
                            break;
                        case 1:
                            //宠圈
                            startActivity(new Intent(MainActivity.this, AddPetCircleActivity.class));
                            break;
                        case 2:
                            //新话题
                            startActivity(new Intent(MainActivity.this, AddHuatiActivity.class));
                            break;
                    }
                }
            });
            menuLayout.addView(view);
        }

        // Same pattern as the first row, using menuIconItems1 and menuTextItems1.
        for (int i = 0; i < 3; i++) {
            final int position = i;
            View view = View.inflate(this, R.layout.item_icon, null);
            ImageView menuIconIv = view.findViewById(R.id.menu_icon_iv);
            TextView menuTextIv = view.findViewById(R.id.menu_text_tv);
            menuIconIv.setImageResource(menuIconItems1[i]);
            menuTextIv.setText(menuTextItems1[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAnimation();
                    if (GlobalUserVerification.userAuthorityJudgment(MainActivity.this)) {
                        //拦截
                        return;
                    }
                    switch (position) {
                        case 0:
                            //结缘
                            startActivity(new Intent(MainActivity.this, AddPublicMarriedsActivity.class));
                            break;
                        case 1:
                            //动态
                            startActivity(new Intent(MainActivity.this, AddFindActivity.class));
                            break;
                        case 2:
                            //援宠舍
                            startActivity(new Intent(MainActivity.this, ReleasePetsActivity.class));
                            break;
                    }

                }
            });
            menuLayout2.addView(view);
        }
        return contentView;
    }

    /**
     * 展示菜单
     */
    private void showMunu() {
        // Starts the reveal, turns the cancel icon to 90 degrees over 400 ms, then brings in the
        // items of both rows in steps.
        startAnimation();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelImageView.animate().rotation(90).setDuration(400);
            }
        });
        //层叠式动画
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            final View child = menuLayout.getChildAt(i);
            // INVISIBLE keeps each item's place in the row, so positions are fixed before the
            // delayed runnable shows it.
            child.setVisibility(View.INVISIBLE);
            // Item i starts after i*50+100 ms: item 0 at 100 ms, item 1 at 150 ms, item 2 at 200
            // ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    // Each item slides up from 600 px below its place to 0 over 500 ms, using
                    // KickBackAnimator as the evaluator.
                    ValueAnimator yBouncer = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    yBouncer.setDuration(500);
                    KickBackAnimator kickBackAnimator = new KickBackAnimator();
                    kickBackAnimator.setDuration(500);
                    yBouncer.setEvaluator(kickBackAnimator);
                    yBouncer.start();
                }
            }, i * 50 + 100);
        }

        //层叠式动画
        for (int i = 0; i < menuLayout2.getChildCount(); i++) {
            final View child = menuLayout2.getChildAt(i);
            child.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator yBouncer = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    yBouncer.setDuration(500);
                    KickBackAnimator kickBackAnimator = new KickBackAnimator();
                    kickBackAnimator.setDuration(500);
                    yBouncer.setEvaluator(kickBackAnimator);
                    yBouncer.start();
                }
            }, i * 50 + 100);
        }
    }

    //圆形揭露动画

    /**
     * 开始动画
     */
    private void startAnimation() {
        // Posted to the handler, so it runs after the current tab click is handled. The reveal
        // runs only on API 21 and above, and any exception is printed and dropped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        //获取屏幕的中点
                        int cx = NavigationUtil.getScreenWidth(MainActivity.this) / 2;
                        //view的中心点
                        int cy = NavigationUtil.getScreenHeith(MainActivity.this) - NavigationUtil.dip2px(MainActivity.this, 25);
                        //上下文 view(做动画的View) 中心x坐标 中心y坐标 起始半径 结束半径
                        Animator animator = ViewAnimationUtils.createCircularReveal(navigationBar.getAddViewLayout(), cx, cy, 0, navigationBar.getAddViewLayout().getHeight());
                        //添加动画监听
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                //动画开始  在开始时设置其显示状态
                                navigationBar.getAddViewLayout().setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }
                        });
                        //设置懂啊执行时间
                        animator.setDuration(300);
                        //开始动画
                        animator.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 关闭动画
     */
    private void closeAnimation() {
        // Turns the cancel icon back to 0. Unlike startAnimation, the reveal runs directly in this
        // call rather than being posted; it shrinks from the panel height to 0.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelImageView.animate().rotation(0).setDuration(400);
            }
        });

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                //获取屏幕的中点
                int cx = NavigationUtil.getScreenWidth(this) / 2;
                //view的中心点
                int cy = NavigationUtil.getScreenHeith(this) - NavigationUtil.dip2px(this, 25);
                //上下文 view(做动画的View) 中心x坐标 中心y坐标 起始半径 结束半径
                Animator animator = ViewAnimationUtils.createCircularReveal(navigationBar.getAddViewLayout(), cx, cy, navigationBar.getAddViewLayout().getHeight(), 0);
                //添加动画监听
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The panel is set to GONE only at the end, so the shrinking circle stays
                        // visible for its full 300 ms.
                        navigationBar.getAddViewLayout().setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
                //设置懂啊执行时间
                animator.setDuration(300);
                //开始动画
                animator.start();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Gives other code direct access to the bar, including the add panel behind getAddViewLayout.
     */
    public EasyNavigationBar getNavigationBar() {
        return navigationBar;
    }

    /**
     * A dialog that cannot be dismissed by back or outside touch. The text link opens the user
     * terms in the web page route, cancel ends the process, and confirm stores the flag that
     * initParms checks.
     */
    public void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_yonghuxieyi_layout, null);
        //链接
        TextView tvXieyi = layout.findViewById(R.id.tv_xieyi);
        //取消
        Button btnCancel = layout.findViewById(R.id.btn_cancle);
        //确认
        Button btnEnter = layout.findViewById(R.id.btn_enter);

        dialog.setView(layout);
        dialog.setCancelable(false);
        //用户协议
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/common/WebActivity").withString("url", "http://html5.petapp.example/v103/#/user_terms").navigation();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) ends the whole process, so the app cannot be used without
                // accepting.
                System.exit(0);
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtils.setParam(MainActivity.this, "isShowXieyi", "true");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so profile changes made on other screens show here
        // once they are saved on the server.
        super.onResume();
        getMyMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭时停止定位，未定位成功的客户端不再每两秒重试
        mLocationClient.onDestroy();
    }

    //判断是否升级
    public void AppVersion(String versio) {
        // The version is sent as a query parameter. appUpdate is called only when the reply
        // reports success and a newer version, with the store link, version text and force flag;
        // network errors are ignored.
        MyPostBuiler.getBuilder(this, "https://api.petapp.example/app_v103/version/newest?client=ANDROID&version=" + versio).build().execute(new GenericsCallback<AppUpdateEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(AppUpdateEntity response, int id) {
                if (response.isSuccess()) {
                    if (response.getData().isHasNewVersion()) {
                        appUpdate(response.getData().getAppStoreLink(), response.getData().getVersionInfo(), response.getData().isIsForce());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 获取App版本号
     */
    public static String getAppVersionName(Context context) {
        // Stays empty when the package cannot be found, so the update check then sends an empty
        // version.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = null;
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Logged with an empty tag.
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    /**
     * 宣传统计
     */
    public void promotionLog() {
        // Runs at most once: after ANDROID_ID has been saved with a non-empty value, later starts
        // return here.
        if (!getSavedata("ANDROID_ID", "").equals("")) {
            return;
        }
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("client","ANDROID");
        // The channel code is the value DeviceRelatedUtils returns for the UBaiduMobAd_CHANNEL
        // key.
        objectMap.put("code", DeviceRelatedUtils.getChannelName(MainActivity.this,"UBaiduMobAd_CHANNEL"));
        objectMap.put("ext","");
        objectMap.put("uniqueCode",getUUID());
        // The map is sent as a JSON string body, and both callbacks ignore the outcome.
        MyPostBuiler.getPostStringBuilder(this, "https://api.petapp.example/app_v103/app_log/promotionLog").content(MCApplication.gson.toJson(objectMap)).build().execute(new GenericsCallback<RegisterEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(RegisterEntity response, int id) {

            }
        });
        // Saved as soon as the request is sent, without waiting for the reply, so later starts
        // skip the log whether or not it arrived.
        saveData("ANDROID_ID",getUUID());
    }
    /**
     * 获取手机唯一标识码
     */
    public String getUUID() {
        // The value returned here is sent as uniqueCode and also saved as the ANDROID_ID marker
        // that promotionLog checks.
        return Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
