/*
 * Shows one public mating-request record, identified by the "id" extra, and lets the user follow
 * it, share it, donate to it or open the poster's profile. initParms reads the id and starts the
 * detail request. Its callback stores the raw response and the converted record, then fills the
 * photo pager, pet text, sex icon, follow icon and poster block. The views it writes are the ones
 * bound in initView, so they must be bound by the time the response arrives. The profile and share
 * handlers return early until the record is loaded, and the donate handler waits until marriedInfo
 * is set; the follow button instead uses only marriedId and the local isCollection flag.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.adapter.ViewPagerAdapter;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.entity.UserBaseVo;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.window.DonateWindow;
import com.dalbevex.home.R;
import com.dalbevex.home.entity.PublicMarriedsInfo.PublicMarriedsInfoEntity;
import com.dalbevex.home.entity.PublicMarriedsInfo.PublicMarriedsInfoTEntity;
import com.dalbevex.home.entity.signingPetHouseInfo.PhotosList;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import me.relex.circleindicator.Config;

import okhttp3.Call;

/**
 * 公开求合资料页
 */
public class PublicMarriedsInfoActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView tvPetname;
    private TextView tvPetMessage;
    private TextView tvPetAge;
    private TextView tvAddress;
    private TextView tvNickname;
    private TextView tvDate;
    private ImageView imgSex;
    private ImageView imgUserPhoto;
    private ImageView imgCollection;
    private TextView tvPetInfo;


    private TextView adopt_tA,airdrop_food;
    private ImageView shareit;

    /**
     * Raw detail response, kept because the donate window takes its id from getData() here rather
     * than from marriedInfo.
     */
    private PublicMarriedsInfoTEntity marriedDetail;
    /**
     * Converted record; null until a detail response converts successfully, which is what the
     * click guards test.
     */
    private PublicMarriedsInfoEntity marriedInfo;

    /**
     * Local follow state: seeded from getIsCollect() when the detail loads, then flipped on each
     * successful follow request.
     */
    private boolean isCollection;
    /**
     * Sent in both request URLs; if the intent has no extras it stays null and string
     * concatenation sends the text "null".
     */
    private String marriedId;

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // getString gives null when the "id" key is absent.
            marriedId = intent.getExtras().getString("id");
        }
        // Only starts the asynchronous request; nothing on the page changes until a callback runs.
        getMessage();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_public_marrieds_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView(View view) {
        // Every field bound here is read later by setListener handlers or the detail callback.
        viewPager = (ViewPager)findViewById(R.id.vp_pet_photos);
        tvPetname =  (TextView)findViewById(R.id.tv_pet_name);
        tvPetMessage = (TextView) findViewById(R.id.tv_pet_message);
        tvPetAge = (TextView) findViewById(R.id.tv_pet_age);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvNickname = (TextView)findViewById(R.id.tv_user_nickname);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvPetInfo = (TextView) findViewById(R.id.tv_pet_info);
        imgSex = (ImageView)findViewById(R.id.img_pet_sex);
        imgUserPhoto = (ImageView) findViewById(R.id.img_user_head);
        imgCollection = (ImageView) findViewById(R.id.img_collect);
        adopt_tA = (TextView)findViewById(R.id.adopt_tA);
        airdrop_food = (TextView)findViewById(R.id.airdrop_food);
        shareit = (ImageView)findViewById(R.id.shareit);
    }

    @Override
    public void setListener() {

        imgUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // marriedInfo is only assigned in getMessage's onResponse, so the click
                // handlers that read it wait for that response (and a record with a user).
                if (marriedInfo == null || marriedInfo.getUser() == null) return;
                ARouter.getInstance()
                        .build("/my/UserDetailsActivity")
                        .withString("id", "" + marriedInfo.getUser().getUserId())
                        .navigation();
            }
        });
        // Same target as the head image: both open the poster's profile, passing the numeric user
        // id as a string.
        adopt_tA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marriedInfo == null || marriedInfo.getUser() == null) return;
                ARouter.getInstance()
                        .build("/my/UserDetailsActivity")
                        .withString("id", "" + marriedInfo.getUser().getUserId())
                        .navigation();
            }
        });
        shareit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marriedInfo == null || marriedInfo.getUser() == null) return;
                // The thumbnail is the poster's head image.
                UMImage image = new UMImage(PublicMarriedsInfoActivity.this, "" + marriedInfo.getUser().getHeadImg());
                // The shared web page carries the record id; the title is the pet's nickname and
                // the description its story, offered on WeChat and QQ.
                UMWeb web = new UMWeb("http://html5.petshare.example/v103/#/marryDetail?id="+marriedInfo.getId());
                web.setTitle(marriedInfo.getNickName());
                web.setThumb(image);
                web.setDescription(marriedInfo.getStory());
                new ShareAction(PublicMarriedsInfoActivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QQ
                        ).open();
            }
        });
        airdrop_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marriedInfo == null) return;
                // The window receives the application context, the tapped view as anchor, and this
                // activity.
                DonateWindow window = new DonateWindow();
                window.setWindow(MCApplication.context,v,marriedDetail.getData().getId(),PublicMarriedsInfoActivity.this);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Following needs no loaded record, so this works even before the detail response arrives.
        imgCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collection();
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 收藏
     */
    private void collection(){
        // The dialog opened here is closed first thing in both callbacks.
        showDialog("提示","收藏中，请稍后...");
        MyPostBuiler.getBuilder("https://api.petshare.example/app_v103/married/followAndCollect?id="+marriedId,token)
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();

                        ConvertUtil<Object> convertUtil = new ConvertUtil<>();
                        convertUtil.covert(response);

                        // Success flips isCollection and the icon follows it. A non-success
                        // response closes the dialog and shows nothing.
                        if (response.isSuccess()) {
                            // Example: a record loaded with isCollect true, tapped once with a
                            // success response, sets false, toasts "已取消收藏" and shows
                            // icon_pet_collect.
                            isCollection = !isCollection;
                            ToastUtils.showShort(isCollection ? "收藏成功" : "已取消收藏");
                            imgCollection.setImageResource(isCollection ? R.mipmap.xin_select_bg : R.mipmap.icon_pet_collect);
                        }
                    }
                });
    }

    /**
     * 获取公开求合资料信息
     */
    private void getMessage() {
        // Both callbacks call dissmiss even though no dialog is opened in this method.
        MyPostBuiler.getBuilder("https://api.petshare.example/app_v103/married/getMarriedDetailById?id=" + marriedId,token)
                .build()
                .execute(new GenericsCallback<PublicMarriedsInfoTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(PublicMarriedsInfoTEntity response, int id) {
                        // Stored before conversion, so marriedDetail is set even when convert
                        // returns null.
                        marriedDetail = response;
                        dissmiss();
                        ConvertUtil<PublicMarriedsInfoEntity> convertUtil = new ConvertUtil<>();
                        marriedInfo = convertUtil.convert(response);
                        // A failure (convert has shown its message) leaves the page as it is.
                        if (marriedInfo == null) return;

                        List<PhotosList> list = marriedInfo.getPhotosList();
                        // A null or empty list leaves the pager without an adapter and the
                        // indicator uninitialised.
                        if (list != null && list.size() > 0) {
                            initAdapterViewPager(list);
                        }
                        tvPetname.setText(marriedInfo.getNickName());
                        tvPetAge.setText(marriedInfo.getAgeStr());

                        // Example: breed "X" with vaccine true and sterilization false gives "X
                        // 疫苗全 未绝育"; vaccine false adds nothing, while exactly one sterilization
                        // word is always appended.
                        String messageStr = marriedInfo.getBreed();
                        if(marriedInfo.getVaccine()){
                            messageStr = messageStr + " 疫苗全";
                        }
                        if(marriedInfo.getSterilization()){
                            messageStr = messageStr + " 已绝育";
                        }else{
                            messageStr = messageStr + " 未绝育";
                        }
                        tvPetMessage.setText(messageStr);

                        // Only the string "1" selects the girl icon; every other value shows the
                        // boy icon.
                        if (marriedInfo.getGender().equals("1")) {
                            imgSex.setImageResource(R.mipmap.girl_bg);
                        } else {
                            imgSex.setImageResource(R.mipmap.boy_bg);
                        }
                        tvAddress.setText(marriedInfo.getArea());
                        tvDate.setText(marriedInfo.getCreateTime());


                        // The icon is set only when true; false keeps whatever the layout shows.
                        isCollection = marriedInfo.getIsCollect();
                        if (isCollection) {
                            imgCollection.setImageResource(R.mipmap.xin_select_bg);
                        }

                        // With no user, the nickname and head image keep their layout defaults.
                        UserBaseVo user = marriedInfo.getUser();
                        if (user != null) {
                            tvNickname.setText(user.getNickName());
                            ImageLoaderManager.loadCircleImage( PublicMarriedsInfoActivity.this,user.getHeadImg(),imgUserPhoto);
                        }

                        tvPetInfo.setText(marriedInfo.getDetail());
                    }
                });
    }


    /**
     * 设置宠物照片的ViewPager和指示器
     *
     * @param list 照片列表
     */

    private void initAdapterViewPager(List<PhotosList> list) {
        // One pager page per photo, in list order.
        List<String> viewPagerImage = new ArrayList<>();
        for (PhotosList photosList : list) {
            viewPagerImage.add(photosList.getUrl());
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewPagerImage, this);
        viewPager.setAdapter(viewPagerAdapter);


        // The dp values are turned into pixels and rounded by adding 0.5 before truncation; at
        // density 2.75, 10dp gives 27.5 + 0.5 = 28 px.
        int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics()) + 0.5f);
        int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics()) + 0.5f);
        int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, getResources().getDisplayMetrics()) + 0.5f);

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        Config config = new Config.Builder().width(width)//indicator 的宽
                .height(height)//indicator 的高
                .margin(margin)  //indicator 的间距
                .animator(R.animator.indicator_animator)//显示的animter动画
                .animatorReverse(R.animator.indicator_animator_reverse)//隐藏的animter动画
                .drawable(R.drawable.black_radius_square)//根据需要 设置选择和末选中的drawable
                .build();
        // The indicator is configured before it is bound to the pager below.
        indicator.initialize(config);

//        ViewPager 加入
        indicator.setViewPager(viewPager);
    }
}
