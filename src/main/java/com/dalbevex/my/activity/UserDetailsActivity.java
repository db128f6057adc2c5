/*
 * Profile screen for the user whose id arrives as id_2. setListener builds three tab fragments
 * that each receive that id, binds them to the tab pager and starts getUserVoById. The response
 * callback fills the header views, the tag flow layout and the pet pager. initAdapterViewPager
 * shows one head image per pet with a dot indicator and keeps petId and the pet name matched to
 * the page shown. id_2 must be injected before setListener runs, because both the fragments'
 * Bundle and the request URL read it there once.
 */
package com.dalbevex.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.dalbevex.common.adapter.ViewPagerAdapter;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.userInfo.TagList;
import com.dalbevex.common.entity.userInfo.UserInfoEntity;
import com.dalbevex.common.entity.userInfo.UserInfoTEntity;
import com.dalbevex.common.entity.userInfo.UserPetVoList;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.PublicPagerAdatper;
import com.dalbevex.my.adapter.UserDetailsAdatper;
import com.dalbevex.my.fragment.MyPetCircleFragment;
import com.dalbevex.my.fragment.UserDynamicFragment;
import com.dalbevex.my.fragment.UserVideoFragment;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import me.relex.circleindicator.Config;

import okhttp3.Call;

@Route(path = "/my/UserDetailsActivity")
public class UserDetailsActivity extends BaseActivity {

    private TextView tv_user_name;
    private TagFlowLayout gv_tab;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RecyclerView rv_list;
    private ImageView imgHead;
    private ImageView imgKuang;
    private ImageView imgSex;
    private TextView tvPetName;
    private TextView tv_talkabout;
    private TextView user_id;
    private TextView tv_fs;
    private TextView tv_gz;
    private ImageView message;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_details;
    }
    /**
     * Assigned directly by the generated ARouter injector from the "id" extra.
     */
    @Autowired(name = "id")
    public String id_2;

    private CircleIndicator indicator;
    private ViewPager vp_fabu_content;
    private UserDetailsAdatper adapter;
    /**
     * One title per fragment, in the same order as fragmentList, so the pager adapter can pair
     * them by index.
     */
    private String[] titles = new String[]{"动态","视频","宠圈"};
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Id of the pet on the current pet-pager page. It stays 0 until a response with at least one
     * pet arrives.
     */
    private int petId;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View contentView) {
        tv_user_name = findViewById(R.id.tv_user_name);
        // These views are looked up through contentView and the rest through the activity. Both
        // lookups work only if contentView is this activity's inflated layout.
        imgHead = (ImageView) contentView.findViewById(R.id.img_touxiang);
        imgKuang = (ImageView) contentView.findViewById(R.id.img_biankuang);
        imgSex = (ImageView) contentView.findViewById(R.id.img_sex);
        tvPetName = (TextView) contentView.findViewById(R.id.tv_pet_name);
        tv_talkabout = (TextView) contentView.findViewById(R.id.tv_Talkabout);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_pet_photos);
        indicator = (CircleIndicator) contentView.findViewById(R.id.indicator);
        user_id = (TextView) contentView.findViewById(R.id.user_id);
        tv_fs = (TextView) contentView.findViewById(R.id.tv_fs);
        tv_gz = (TextView) contentView.findViewById(R.id.tv_gz);
        tabLayout = findViewById(R.id.tablayout);
        vp_fabu_content = findViewById(R.id.vp_fabu_content);
        gv_tab = findViewById(R.id.gv_tab);
        message = findViewById(R.id.img_edit_my_message);
    }

    @Override
    public void setListener() {
        UserDynamicFragment userDynamicFragment = new UserDynamicFragment();
        UserVideoFragment userVideoFragment = new UserVideoFragment();
        MyPetCircleFragment myPetCircleFragment = new MyPetCircleFragment();
        fragmentList.add(userDynamicFragment);
        fragmentList.add(userVideoFragment);
        fragmentList.add(myPetCircleFragment);
        // A single Bundle is shared by all three fragments, so each one sees the same id.
        Bundle bundle = new Bundle();
        bundle.putString("id", id_2);
        userDynamicFragment.setArguments(bundle);
        userVideoFragment.setArguments(bundle);
        myPetCircleFragment.setArguments(bundle);
        PublicPagerAdatper publicPagerAdatper = new PublicPagerAdatper(getSupportFragmentManager(), fragmentList, titles);
        vp_fabu_content.setAdapter(publicPagerAdatper);
        // Creates one tab per adapter page, titled from titles.
        tabLayout.setupWithViewPager(vp_fabu_content);
        // The profile request starts here, since doBusiness is empty.
        getUserVoById();

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("","");
                // Opens a screen named by package and class strings through the inherited
                // startActivity overload.
                startActivity("com.dalbevex.mechong", "com.dalbevex.common.ChatActivity", bundle);
            }
        });
    }


    private void initAdapterViewPager(final List<UserPetVoList> pets) {
        // With no pets, the pager and indicator stay unset, and petId and the pet name keep their
        // previous values.
        if (pets == null || pets.size() == 0)
            return;
        // Page 0 is shown first, so the first pet fills petId and the name before any page change
        // happens.
        petId = pets.get(0).getId();
        tvPetName.setText(pets.get(0).getNickName());
        List<String> petPhotoVoList = new ArrayList<>();
        for (UserPetVoList petPhotoVo : pets) {
            petPhotoVoList.add(petPhotoVo.getHeadImg());
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(petPhotoVoList, UserDetailsActivity.this);
        viewPager.setAdapter(viewPagerAdapter);
        // Each size converts dp to pixels and adds 0.5 before the int cast to round to the nearest
        // pixel. At density 2.625, 10dp is 26.25 px, becomes 26.75 and truncates to 26; 4dp gives
        // 10.5, then 11.0, so 11; 6dp gives 15.75, then 16.25, so 16.
        int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()) + 0.5f);
        int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()) + 0.5f);
        int margins = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()) + 0.5f);
        Config config = new Config.Builder().drawable(R.drawable.black_radius_square)
                .width(width).height(height).margin(margins).animatorReverse(R.animator.indicator_animator_reverse)
                .animator(R.animator.indicator_animator).build();
        indicator.initialize(config);
        indicator.setViewPager(viewPager);

        // Keeps petId and the pet name in step with the page shown. position indexes pets
        // because the pager was built from it in the same order.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                petId = pets.get(position).getId();
                tvPetName.setText(pets.get(position).getNickName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void getUserVoById() {
        // id_2 is concatenated into the query as it stands, and a null id_2 becomes the text
        // "null".
        MyPostBuiler.getBuilder(this, "https://api.petapp.example/v103/user/getUserVoById?uid=" + id_2)
                .build()
                .execute(new GenericsCallback<UserInfoTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged, so the views keep their layout defaults.
                        Log.e(TAG, "onError: " + e);
                    }

                    @Override
                    public void onResponse(UserInfoTEntity response, int id) {
                        // A non-success response leaves every view unchanged.
                        if (response.isSuccess()) {
                            tv_user_name.setText(response.getData().getNickName());
                            ImageLoaderManager.loadCircleImage(UserDetailsActivity.this, response.getData().getHeadImg(), imgHead);
                            ImageLoaderManager.loadCircleImage(UserDetailsActivity.this, response.getData().getHeadDecorate(), imgKuang);
                            // Calling equals on the constant means a null gender falls to the else
                            // branch. Only "0" shows the man image.
                            if ("0".equals(response.getData().getGender())) {
                                imgSex.setImageResource(R.mipmap.my_man_bg);
                            } else {
                                imgSex.setImageResource(R.mipmap.my_woman_bg);
                            }
                            // Fills the pet pager before the counts. A null or empty pet list
                            // leaves the pager unset.
                            initAdapterViewPager(response.getData().getUserPetVoList());
                            user_id.setText("MID:" + response.getData().getUserId());
                            // Concatenating with "" produces a String. A bare int, or an unboxed
                            // Integer, would select setText(int), which reads the value as a
                            // string resource id.
                            tv_gz.setText("" + response.getData().getConcernCount());
                            tv_fs.setText("" + response.getData().getFansCount());
                            tv_talkabout.setText(response.getData().getMotto());
                            // A null tag list skips this step, so any earlier adapter stays in
                            // place. Each tag otherwise gets its own inflated item showing only
                            // its name.
                            if (response.getData().getTagList() != null) {
                                gv_tab.setAdapter(new TagAdapter<TagList>(response.getData().getTagList()) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, TagList taglist) {
                                        // With a null root, the item layout's own layout_
                                        // attributes are not applied at inflation.
                                        View itemView = LayoutInflater.from(UserDetailsActivity.this).inflate(R.layout.my_find_tab_item_layout, null);
                                        ((TextView) itemView.findViewById(R.id.tv_tab)).setText(taglist.getName());
                                        return itemView;
                                    }
                                });
                            }
                        }
                    }
                });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public View bindView() {
        return null;
    }
}
