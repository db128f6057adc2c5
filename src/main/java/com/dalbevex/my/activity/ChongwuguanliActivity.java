/*
 * Shows one pet picked by an int id extra and opens its memo list, reminder and photo album
 * screens. On every resume it posts a page request (index 1, size 100) for the pet list, converts
 * the reply with ConvertUtil and keeps the entry whose id matches, filling the name and round head
 * image. That entry is stored in pet. Until it is set, the memo, reminder and album buttons only
 * show a toast, because those screens are handed the pet's head image or the whole pet as JSON.
 */
package com.dalbevex.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.Ro;
import com.dalbevex.my.entity.petInfo.PetInfoEntity;
import com.dalbevex.my.entity.petInfo.PetInfoTEntity;
import com.google.gson.Gson;

import okhttp3.Call;

/**
 * 宠物管理：显示一只宠物（extra int "id"），打开它的备忘录、提醒、相册
 */
public class ChongwuguanliActivity extends BaseActivity {
    private int petId;
    /**
     * Null until a list response contains a pet with a matching id; widgetClick checks it before
     * opening any screen that needs it.
     */
    private PetInfoEntity pet;
    private TextView tvPetName;
    private ImageView imgPetHead;

    @Override
    public int bindLayout() {
        return R.layout.activity_chongwuguanli;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // Defaults to 0 when the extra is missing; then no pet matches unless one has id 0, and
        // pet stays null.
        petId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("宠物管理");
        tvPetName = findViewById(R.id.tv_pet_name);
        imgPetHead = findViewById(R.id.img_pet_headimg);
    }

    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_beiwanglu).setOnClickListener(this);
        findViewById(R.id.tv_tixing).setOnClickListener(this);
        findViewById(R.id.tv_xiangce).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (pet == null) {
            ToastUtils.showShort("宠物信息加载中");
        } else if (id == R.id.tv_beiwanglu) {
            Bundle b = new Bundle();
            // The memo screen takes the pet id under the key "id", while the reminder screen below
            // takes it under "petId".
            b.putInt("id", petId);
            b.putString("headImgUrl", pet.getHeadImg());
            startActivity(BeiwangluListActivity.class, b);
        } else if (id == R.id.tv_tixing) {
            Bundle b = new Bundle();
            b.putInt("petId", petId);
            startActivity(AddTixingActivity.class, b);
        } else if (id == R.id.tv_xiangce) {
            Bundle b = new Bundle();
            // The album gets the whole pet, monthly photos included, serialised with the shared
            // Gson under the key cwimgurl.
            b.putString("cwimgurl", MCApplication.gson.toJson(pet));
            startActivity(PhotoAlbumActivity.class, b);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void onResume() {
        // Because the fetch runs on every resume, the name and head image are refreshed each time
        // the user comes back from a screen opened here.
        super.onResume();
        // Only the first 100 pets are requested; a pet past that page is never found and pet stays
        // null.
        MyPostBuiler.getPostStringBuilder("https://api.petapp.example/app_v103/pet/getPetList", token)
                .content(new Gson().toJson(new Ro().setPageIndex(1).setPageSize(100))).build()
                .execute(new GenericsCallback<PetInfoTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure only shows the exception message; pet keeps whatever
                        // an earlier response set.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(PetInfoTEntity response, int i) {
                        // ConvertUtil returns null for any code other than 0, after showing a
                        // toast or opening login for some codes, so a null paging leaves the
                        // screen unchanged.
                        Paging<PetInfoEntity> paging = new ConvertUtil<Paging<PetInfoEntity>>().convert(response);
                        if (paging == null || paging.getData() == null) {
                            return;
                        }
                        // The loop does not stop at the first match; if ids repeat, the last
                        // matching entry wins.
                        for (PetInfoEntity p : paging.getData()) {
                            if (p.getId() == petId) {
                                pet = p;
                                tvPetName.setText(p.getNickName());
                                // ChongwuguanliActivity.this is needed because inside the
                                // anonymous callback plain this is the callback.
                                ImageLoaderManager.loadCircleImage(ChongwuguanliActivity.this, p.getHeadImg(), imgPetHead);
                            }
                        }
                    }
                });
    }
}
