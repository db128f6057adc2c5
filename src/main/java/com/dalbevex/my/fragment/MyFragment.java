/*
 * Shows the signed-in user's profile page: name, gender icon, avatar with frame, motto, ID and
 * follow and fan counts read from saved data, plus a swipeable strip of pet avatars fetched from
 * the server. initView binds the views, initClick wires taps to other screens, and each resume
 * re-reads the saved profile values and requests the pet list again. A pet list response replaces
 * petList and rebuilds the pager. Page changes in the pager keep petId and the pet name label on
 * the selected pet, and a tap on the pet card sends that id on.
 */
package com.dalbevex.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalbevex.common.adapter.ViewPagerAdapter;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.Ro;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.my.R;
import com.dalbevex.my.activity.AddPetActivity;
import com.dalbevex.my.activity.AttentionActivity;
import com.dalbevex.my.activity.ChongwuguanliActivity;
import com.dalbevex.my.activity.CollectionActivity;
import com.dalbevex.my.activity.FabuGuanliActivity;
import com.dalbevex.my.activity.GuanzhuhuatiActivity;
import com.dalbevex.my.activity.HistoryActivity;
import com.dalbevex.my.activity.UserInfoActivity;
import com.dalbevex.my.entity.petList.PetEntity;
import com.dalbevex.my.entity.petList.PetListEntity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import me.relex.circleindicator.Config;

import okhttp3.Call;

/*
   我的fragment
 */
public class MyFragment extends BaseFragment {
    //跳转控件
    private LinearLayout toFabu, toHuati, toCollection, toHistory, attention;

    //根布局---背景图片
    private ImageView imgMingpian, imgHead, imgKuang, imgSex, imgEditMessage,imgMessage;
    //会员名称
    private TextView tvUserName, tvMotto, tvPetName, user_id, tv_gz, tv_fs;
    //宠物头像列表集合
    private ViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Starts empty, so a tap on the pet card before any pet list has arrived opens the add-pet
     * screen.
     */
    private List<PetEntity> petList = new ArrayList<>();

    /**
     * Id of the pet now shown in the pager. It is set from the first pet on each rebuild and from
     * the selected page after a swipe, and it is sent as the "id" extra to the pet management
     * screen.
     */
    private int petId;

    /**
     * Side menu that the img_ch button opens and closes; it is set only through the one-argument
     * constructor.
     */
    private SlidingRootNav slidingRootNav;

    private ImageView img_ch;

    public MyFragment() {
    }

    /**
     * Takes the side menu that this fragment's top button toggles.
     */
    public MyFragment(SlidingRootNav slidingNavigation) {

        this.slidingRootNav = slidingNavigation;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View rootView) {
        toFabu = rootView.findViewById(R.id.ll_to_fabu);
        toHuati = rootView.findViewById(R.id.ll_to_huati);
        toCollection = rootView.findViewById(R.id.ll_collction);
        toHistory = rootView.findViewById(R.id.ll_to_history);
        imgMingpian = rootView.findViewById(R.id.img_pet_mingpian);
        imgHead = rootView.findViewById(R.id.img_touxiang);
        imgKuang = rootView.findViewById(R.id.img_biankuang);
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        imgSex = rootView.findViewById(R.id.img_sex);
        viewPager = rootView.findViewById(R.id.vp_pet_photos);
        indicator = rootView.findViewById(R.id.indicator);
        imgEditMessage = rootView.findViewById(R.id.img_edit_my_message);
        tvMotto = rootView.findViewById(R.id.tv_motto);
        tvPetName = rootView.findViewById(R.id.tv_pet_name);
        imgMessage = rootView.findViewById(R.id.img_message);
        attention = rootView.findViewById(R.id.li_attention);
        user_id = rootView.findViewById(R.id.user_id);
        tv_fs = rootView.findViewById(R.id.tv_fs);
        tv_gz = rootView.findViewById(R.id.tv_gz);

        img_ch = rootView.findViewById(R.id.img_ch);
    }

    @Override
    protected void initClick() {
        // A logged-in user toggles the side menu on each tap; otherwise the tap opens the login
        // screen by its router path instead.
        img_ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if (slidingRootNav.isMenuOpened()){
                        slidingRootNav.closeMenu();
                    }else {
                        slidingRootNav.openMenu();
                    }
                }else {
                    ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
                }

            }
        });


        //点击跳转会员信息界面
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        });

        //点击跳转到关注界面
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AttentionActivity.class);
                startActivity(intent);
            }
        });

        //点击跳转到发布管理
        toFabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FabuGuanliActivity.class);
                startActivity(intent);
            }
        });

        //点击跳转到关注话题页面
        toHuati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GuanzhuhuatiActivity.class);
                startActivity(intent);
            }
        });

        //点击跳转到历史记录
        toHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                startActivity(intent);
            }
        });

        //点击跳转到收藏
        toCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CollectionActivity.class);
                startActivity(intent);
            }
        });

        //点击跳转到宠物名片
        imgMingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null or empty pet list leads to the add-pet screen. Otherwise the pet
                // management screen opens with the currently shown pet's id under "id", so the pet
                // chosen by swiping is the one that gets managed.
                if (petList == null || petList.size() == 0) {
                    Intent intent = new Intent(getActivity(), AddPetActivity.class);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", petId);
                    Intent intent = new Intent(getActivity(), ChongwuguanliActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }
        });

        //跳转会员信息编辑界面
        imgEditMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same profile screen as a tap on the avatar.
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        });


        //跳转消息中心
        imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the message screen through the base class, using a package name and a
                // class name given as strings rather than a class reference.
                startActivity("com.dalbevex.mechong","com.example.message.activity.MessageActivity");
            }
        });


    }

    /**
     * Name and gender icon are set once here and are not set again on resume, unlike the avatar,
     * motto and counts.
     */
    @Override
    protected void onFragmentFirstVisible() {

        //设置用户名字已经用户性别头像
        tvUserName.setText(SharedPreferencesUtils.getParam(getActivity(), "nickname", "").toString());
        // A saved gender of "0" shows the male icon; any other value, including the empty default
        // when nothing is saved, shows the female icon.
        if (SharedPreferencesUtils.getParam(getActivity(), "gender", "").toString().equals("0")) {
            imgSex.setImageResource(R.mipmap.my_man_bg);
        } else {
            imgSex.setImageResource(R.mipmap.my_woman_bg);
        }


    }

    /**
     * Each resume re-reads the avatar, frame, motto, user ID and counts from saved data and
     * requests the pet list again, so changes made on other screens show on return.
     */
    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        //设置头像 根据头像框
        ImageLoaderManager.loadCircleImage(getActivity(), getSavedata("headImg", ""), imgHead);
        ImageLoaderManager.loadCircleImage(getActivity(), getSavedata("headDecorate", ""), imgKuang);

        //设置我的签名
        tvMotto.setText(SharedPreferencesUtils.getParam(getActivity(), "motto", "").toString());

        //设置用户ID
        user_id.setText("MID:" + getSavedata("userid", ""));

        //关注粉丝数
        tv_gz.setText(getSavedata("ConcernCount", "0"));
        // Both counts pass "0" as the default for when nothing is saved.
        tv_fs.setText(getSavedata("FansCount", "0"));

        //初始化适配器
        getPetList();
    }

    /*
        数据请求---宠物名片列表
     */
    private void getPetList() {
        // Posts the base class's pageIndex and pageSize as JSON. Both callbacks call dissmiss
        // first, and an error only shows its message in a toast, leaving the current pager as it
        // was.
        MyPostBuiler.getPostStringBuilder(getContext(), "https://api.petapp.example/app_v103/pet/getPetList")
                .content(new Gson().toJson(new Ro().setPageIndex(pageIndex).setPageSize(pageSize))).build().execute(new GenericsCallback<PetListEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                dissmiss();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(PetListEntity response, int i) {
                dissmiss();
                // A null conversion result, or an answer that comes after the fragment left its
                // screen, leaves the cached list, pager and petId as they were.
                Paging paging = (Paging) new ConvertUtil().convert(response);
                if (paging != null && isAdded()) {
                    petList = paging.getData();
                    initAdapterViewPager(paging.getData());
                }

            }
        });
    }


    /*
    初始化适配器
     */
    private void initAdapterViewPager(List<PetEntity> pets) {

        // With no pets, the label invites the user to add one and petId keeps its previous value.
        // Otherwise the first pet is shown, matching the pager's opening page 0.
        if (pets == null || pets.size() == 0) {
            tvPetName.setText("添加宠物");
        } else {
            petId = pets.get(0).getId();
            tvPetName.setText(pets.get(0).getNickName());

        }

        // One image per pet, in list order, so pager position i matches pets index i.
        List<String> headImgList = new ArrayList<>();
        if (pets != null) {
            for (PetEntity petEntity: pets){
                headImgList.add(petEntity.getHeadImg());
            }
        }

        // A new adapter is set on every call, so each pet list response replaces the pager's pages
        // rather than adding to them.
        ViewPagerAdapter adapter = new ViewPagerAdapter(headImgList, getActivity());
        viewPager.setAdapter(adapter);

        // Each size is converted from dp to pixels and rounded to the nearest whole pixel by
        // adding 0.5 before truncating. At density 2.75, 10dp is 27.5 pixels, plus 0.5 gives 28.0,
        // so the width is 28px.
        int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()) + 0.5f);     //dp转换为px
        int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()) + 0.5f);
        int margins = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()) + 0.5f);

        // Indicator marks are 10dp wide, 4dp high and 6dp apart, drawn with the given drawable and
        // the forward and reverse animators.
        Config config = new Config.Builder()
                .width(width)
                .height(height)
                .margin(margins)
                .animator(R.animator.indicator_animator)
                .animatorReverse(R.animator.indicator_animator_reverse)
                .drawable(R.drawable.black_radius_square)
                .build();
        // The indicator is configured first and then bound to the pager, which already holds the
        // new adapter.
        indicator.initialize(config);
        indicator.setViewPager(viewPager);

        // setOnPageChangeListener replaces the listener from any earlier rebuild, so only the
        // latest pets list is read.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position i indexes pets directly, because the pager holds one page per pet in
                // the same order; selecting page 2 makes the third pet's id the one the pet card
                // sends.
                petId = pets.get(i).getId();
                tvPetName.setText(pets.get(i).getNickName());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
