/*
 * Shows the detail page for one rescue record, whose id arrives as the "id" intent extra. The page
 * fetches the record over HTTP, fills the text, avatar, photo pager and buttons from the response,
 * and keeps the whole response in signingPetHouseEntity for the click handlers. The share,
 * contact, donate and user-avatar handlers all read that stored response and do nothing until a
 * successful detail response has set it. The heart button posts a separate toggle request, and on
 * success it flips the local isCollection flag that the detail response first set.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.adapter.ViewPagerAdapter;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.entity.User;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.AlertDialogUtils;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.StringOperatingUtils;
import com.dalbevex.common.window.DonateWindow;
import com.dalbevex.home.R;
import com.dalbevex.home.entity.signingPetHouseInfo.PhotosList;
import com.dalbevex.home.entity.signingPetHouseInfo.SigningPetHouse;
import com.dalbevex.home.entity.signingPetHouseInfo.SigningPetHouseEntity;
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
 * 救助
 */
public class SigningPetHouseInfoActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tvPetname, tvPetMessage, tvPetAge, tvAddress, tvNickname, tvDate, tvPetInfo, adopt_tA, airdrop_food;
    private ImageView imgSex, imgUserPhoto, imgCollection, shareit;
    private View line;
    /**
     * Taken from the intent extra "id" and sent as the id query parameter by both the detail
     * request and the collect toggle request.
     */
    private String salvationId;
    /**
     * Seeded from the detail response only when the record has no organization, so for
     * organization records it starts false.
     */
    private boolean isCollection; // 是否收藏
    private CardView sustain;
    /**
     * Assigned only when a detail response reports success; every click handler except back and
     * collect checks it for null before reading getData().
     */
    private SigningPetHouseEntity signingPetHouseEntity;

    @Override
    public void initParms(Bundle parms) {
        // Both the intent and its extras are checked, because either can be null; in that case
        // salvationId stays unset.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                salvationId = intent.getExtras().getString("id");
            }
        }
        // The detail request starts as soon as the parameters are read, using salvationId.
        getMessage();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_signing_pet_house_info;
    }

    @Override
    public void initView(View view) {
        viewPager = findViewById(R.id.vp_pet_photos);
        tvPetname = findViewById(R.id.tv_pet_name);
        tvPetMessage = findViewById(R.id.tv_pet_message);
        tvPetAge = findViewById(R.id.tv_pet_age);
        tvAddress = findViewById(R.id.tv_address);
        tvNickname = findViewById(R.id.tv_user_nickname);
        tvDate = findViewById(R.id.tv_date);
        tvPetInfo = findViewById(R.id.tv_pet_info);
        imgSex = findViewById(R.id.img_pet_sex);
        imgUserPhoto = findViewById(R.id.img_user_head);
        imgCollection = findViewById(R.id.img_collect);
        adopt_tA = findViewById(R.id.adopt_tA);
        airdrop_food = findViewById(R.id.airdrop_food); // 空投粮食
        line = findViewById(R.id.line);
        sustain = findViewById(R.id.sustain);
        shareit = findViewById(R.id.shareit);
    }

    @Override
    public void setListener() {
        // Opens the poster's profile through the router, passing the user id from the stored
        // response as a string extra.
        imgUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to open until the detail has arrived.
                if (signingPetHouseEntity == null) return;
                ARouter.getInstance().build("/my/UserDetailsActivity").withString("id",signingPetHouseEntity.getData().getUser().getUserId()+"").navigation();
            }
        });
        shareit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the avatar click: sharing needs the title, story, image and id
                // from the stored response.
                if (signingPetHouseEntity == null) return;
                UMImage image = new UMImage(SigningPetHouseInfoActivity.this, signingPetHouseEntity.getData().getUser().getHeadImg()+"");
                // The shared link is keyed by the record's own id from the response, not by salvationId.
                UMWeb web = new UMWeb("http://html5.app.example/v103/#/aidingPetDetail?id="+signingPetHouseEntity.getData().getId());
                web.setTitle(signingPetHouseEntity.getData().getNickName()); //标题
                web.setThumb(image); //缩略图
                web.setDescription(signingPetHouseEntity.getData().getStory()); //描述
                // The share panel offers WeChat and QQ as targets.
                new ShareAction(SigningPetHouseInfoActivity.this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ).open();
            }
        });
        adopt_tA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signingPetHouseEntity == null) return;
                // Copies the poster's phone number to the clipboard first, then shows a dialog
                // that repeats the number with a one-button confirm.
                StringOperatingUtils.Clipboard(SigningPetHouseInfoActivity.this, signingPetHouseEntity.getData().getPhone());
                AlertDialogUtils.getInstance().setOnSetView(SigningPetHouseInfoActivity.this,signingPetHouseEntity.getData().getPhone()+"\n"+"联系方式已复制",null,"确定").showAlertDialog();
            }
        });
        airdrop_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signingPetHouseEntity == null) return;
                // Opens the donation window for this record, passing the record id from the
                // response and this activity.
                new DonateWindow().setWindow(MCApplication.context,v,signingPetHouseEntity.getData().getId(),SigningPetHouseInfoActivity.this);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collection();
            }
        });
    }

    /**
     * 收藏
     */
    private void collection() {
        // Each call asks the server to toggle the collected state. The local flag is flipped only
        // after a success reply, so a failed call leaves the icon unchanged.
        MyPostBuiler.getBuilder("https://api.app.example/api_v103/salvation/clickSalvationCollect?id=" + salvationId,token)
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // dissmiss() runs on both the error path and the response path.
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();
                        new ConvertUtil<>().covert(response);
                        // Success flips isCollection and the heart icon follows it.
                        if (response.isSuccess()) {
                            isCollection = !isCollection;
                            imgCollection.setImageResource(isCollection ? R.mipmap.xin_select_bg : R.mipmap.icon_pet_collect);
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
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
     * 网络数据请求
     */
    private void getMessage() {
        MyPostBuiler.getBuilder("https://api.app.example/api_v103//salvation/getSalvationInfoById?id=" + salvationId,token)
                .build()
                .execute(new GenericsCallback<SigningPetHouseEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(SigningPetHouseEntity response, int id) {
                        // Only a successful response is stored, so the click handlers never act on
                        // a failed reply.
                        if (response.isSuccess()) {
                            signingPetHouseEntity = response;
                        }
                        // The response is converted even when isSuccess() is false. In that case
                        // signingPetHouseEntity keeps its previous value, and the page is left as
                        // it is (convert has shown the server's message).
                        SigningPetHouse signingPetHouse = new ConvertUtil<SigningPetHouse>().convert(response);
                        // A null conversion result stops here, and every view keeps its layout
                        // defaults.
                        if (signingPetHouse == null) return;
                        List<PhotosList> photosLists = signingPetHouse.getPhotosList();
                        // The photo pager is built only when at least one photo exists; with none,
                        // the pager gets no adapter.
                        if (photosLists != null&&photosLists.size()>0) {
                            initAdapterViewPager(photosLists);
                        }
                        tvPetname.setText(signingPetHouse.getNickName());
                        String petMessage = signingPetHouse.getBreed();
                        // Organization records show the organization's address and name, and hide
                        // the sex icon. They skip the age, the neutering and vaccine summary, and
                        // the collected state.
                        if (response.getData().getOrganization()!=null){
                            tvAddress.setText(response.getData().getOrganization().getAddress());
                            tvPetMessage.setText(response.getData().getOrganization().getName());
                            imgSex.setVisibility(View.GONE);
                        }else{
                            tvPetAge.setText(signingPetHouse.getAgeStr());
                            if (signingPetHouse.getSterilization()) {
                                // The summary is built by appending to the breed text. For
                                // example, sterilized and not vaccinated gives breed, then the
                                // sterilized tag, then the unvaccinated tag, separated by spaces.
                                petMessage = petMessage + " 已绝育";
                            } else {
                                petMessage = petMessage + " 未绝育";
                            }
                            if (signingPetHouse.getVaccine()) {
                                petMessage = petMessage + " 疫苗全";
                            } else {
                                petMessage = petMessage + " 未疫苗";
                            }
                            tvPetMessage.setText(petMessage);
                            int sex = signingPetHouse.getGender();
                            // Gender 1 selects the girl icon; any other value, including 0,
                            // selects the boy icon.
                            if (sex == 1) {
                                imgSex.setImageResource(R.mipmap.girl_bg);
                            } else {
                                imgSex.setImageResource(R.mipmap.boy_bg);
                            }
                            isCollection = signingPetHouse.getIsCollect();
                            // The icon is changed only when the record is collected; otherwise the
                            // layout's default icon stays.
                            if (isCollection) {
                                imgCollection.setImageResource(R.mipmap.xin_select_bg);
                            }
                            tvAddress.setText(signingPetHouse.getAddress());
                        }
                        tvDate.setText(signingPetHouse.getCreateTime());
                       User user = signingPetHouse.getUser();
                       // The poster's name and round avatar are filled only when the user object
                       // is present.
                       if (user!=null){
                           tvNickname.setText(user.getNickName());
                           ImageLoaderManager.loadCircleImage(SigningPetHouseInfoActivity.this,user.getHeadImg(),imgUserPhoto);
                       }
                        tvPetInfo.setText(signingPetHouse.getStory()); // 宠物详情
                        // The value picks the button layout. 0 hides the whole support card. 1
                        // hides the contact button and the divider, leaving the donate button. 2
                        // hides the donate button and the divider. Any other value leaves
                        // everything visible.
                        int style = response.getData().getSustain(); // 入参样式
                        switch (style){
                            case 0:
                                sustain.setVisibility(View.GONE);
                                break;
                            case 1:
                                line.setVisibility(View.GONE);
                                adopt_tA.setVisibility(View.GONE);
                                break;
                            case 2:
                                line.setVisibility(View.GONE);
                                airdrop_food.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
    }

    /**
     * 初始化imgViewPager 视图的适配器
     */
    private void initAdapterViewPager(List<PhotosList> photosLists) {
        // Only the URLs are passed to the adapter, in the same order as the photo list, so page i
        // shows photo i.
        List<String> list = new ArrayList<String>();
        for (PhotosList photosList : photosLists) {
            list.add(photosList.getUrl());
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(list, SigningPetHouseInfoActivity.this);
        viewPager.setAdapter(viewPagerAdapter);

//设置indicator的大小，颜色等
        int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics()) + .5f);
        int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics()) + .5f);
        int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, this.getResources().getDisplayMetrics()) + .5f);
        CircleIndicator circleIndicator = this.findViewById(R.id.indicator);
        circleIndicator.initialize(new Config.Builder()
                .width(width)//圆点直径
                .height(height)//圆点高度
                .margin(margin)//圆点间隔
                .animator(R.animator.indicator_animator)//圆点滚动动画（首点，末点）
                .animatorReverse(R.animator.indicator_animator_reverse)//圆点滚动动画（中间点）
                .drawable(R.drawable.black_radius_square)//圆点颜色
                .build());
        // The indicator is bound after the adapter is set, so it can read the page count.
        circleIndicator.setViewPager(viewPager);
    }
}
