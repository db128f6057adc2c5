/*
 * Collects an adoption listing for a pet and posts it to the server. Photos are picked one at a
 * time and uploaded with FileUpload; each uploaded photo's file key is put at the front of list,
 * ahead of a placeholder entry whose path is "0". A separate cover pick (request 103) sets cover,
 * and photo uploads also overwrite cover with their own name. Radio groups write the classify,
 * gender and sustain codes, the date dialog fills the age field and the city picker fills address.
 * release copies all of these into a Salvation, takes the photo keys from the front of list up to
 * the placeholder, and closes the screen when the server reports success.
 */
package com.dalbevex.petcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.FileUpload;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.CityDataUtil;
import com.dalbevex.common.utils.TimeFormattingUtil;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.adapter.AddFindAdapter;
import com.dalbevex.petcircle.entity.Salvation;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

//待领养发布界面
public class ReleasePetsActivity extends BaseActivity {

    private RecyclerView rvList;
    private TextView tvImgnumber;
    private ImageView imgFengmian, img_back;
    /**
     * Holds the uploaded photos, newest first, with the placeholder always last; the adapter is
     * built on this same list, so changes here show after notifyDataSetChanged.
     */
    private List<MediaEntity> list;
    private AddFindAdapter adapter;
    private int max = 5;
    private CityPickerView mPicker;
    private TextView tv_fabu, age, address, name;
    private CheckBox jy, ym;
    private EditText story, variety;
    private CityDataUtil.CityData cityData;
    private RadioGroup rg_type, rg_gender, rg_sustain;
    private RadioButton ly;
    private List<String> imgNames;
    /**
     * The classify, gender and sustain codes all default to "0" until a radio button changes them.
     */
    private String classify = "0";
    private String gender = "0";

    private String sustain = "0";

    /**
     * One listener serves all three groups; each checked id matches only one branch, so a check
     * updates just its own field. Only the ly button changes sustain, setting it to "2".
     */
    RadioGroup.OnCheckedChangeListener rg = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.mm) classify = "0";
            if (checkedId == R.id.gg) classify = "1";
            if (checkedId == R.id.qt) classify = "2";

            if (checkedId == R.id.g) gender = "0";
            if (checkedId == R.id.m) gender = "1";

            if (checkedId == R.id.ly) sustain = "2";
        }
    };

    /**
     * File key of the most recently uploaded image from either request code; it stays null until
     * an upload succeeds.
     */
    private String cover;
    private DatePickDialog dialog;
    @Override
    public int bindLayout() {
        return R.layout.activity_release_pets;
    }
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        rvList = findViewById(R.id.rv_list);
        tvImgnumber = findViewById(R.id.tv_imgnumber);
        imgFengmian = findViewById(R.id.img_fengmian);
        img_back = findViewById(R.id.img_back);
        tv_fabu = findViewById(R.id.tv_fabu);
        age = findViewById(R.id.age);
        address = findViewById(R.id.address);
        variety = findViewById(R.id.Variety);
        name = findViewById(R.id.name);
        story = findViewById(R.id.story);
        rg_type = findViewById(R.id.rg_type);
        rg_gender = findViewById(R.id.rg_gender);
        rg_sustain = findViewById(R.id.rg_sustain);
        jy = findViewById(R.id.jy);
        ym = findViewById(R.id.ym);
        ly = findViewById(R.id.ly);
    }

    @Override
    public void setListener() {
        img_back.setOnClickListener(this);
        tv_fabu.setOnClickListener(this);
        age.setOnClickListener(this);
        address.setOnClickListener(this);
        imgFengmian.setOnClickListener(this);
        rg_type.setOnCheckedChangeListener(rg);
        rg_gender.setOnCheckedChangeListener(rg);
        rg_sustain.setOnCheckedChangeListener(rg);
    }

    @Override
    public void initParms(Bundle bundle) {
        initAdapter();
        mPicker = new CityPickerView();
        mPicker.init(this);

        dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(30);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The picked date becomes yyyy-MM-dd text in the age field, which release later
                // sends as the birthday.
                age.setText(TimeFormattingUtil.DataTurnString(date,TimeFormattingUtil.YYYY_MM_DD));
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // 上传用的 STS 凭证
        getAliSts();
    }

    /**
     * Seeds the list with the placeholder entry (path "0") so the strip always has a tile to tap;
     * it runs from initParms before any upload can add to the list.
     */
    private void initAdapter() {

        imgNames = new ArrayList<>();
        list = new ArrayList<>();
        MediaEntity mediaEntity = new MediaEntity();
        mediaEntity.setPath("0");
        list.add(mediaEntity);

        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new AddFindAdapter(R.layout.item_add_find_layout, list, this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only the last item, the placeholder, opens the picker; request code 102 marks
                // the result as a pet photo in onActivityResult.
                if (position == list.size() - 1) {
                    max = max - list.size();
                    MediaPicker.create(ReleasePetsActivity.this).setMaxPickNum(1).setMediaType(1).forResult(102);
                }
            }
        });
        rvList.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload parameters are built on every result, OK or not, using the credential fields
        // as they stand at that moment.
        final FileUpload.FileUploadParameter fileUploadParameter = new FileUpload().getFileUploadParameter()
                .setContext(this)
                .setAccessKeyId(accessKeyId).setSecretKeyId(accessKeySecret).setSecurityToken(securityToken).setEndpoint(getOssEndpoint()).setBucketName(getBucketName());

        if(resultCode == Activity.RESULT_OK && requestCode == 103){//封面
            List<MediaEntity> mediaEntities = MediaPicker.obtainMediaResults(data);
            // The picker was opened with a maximum of one, so only the first entity is used as the
            // cover.
            uploadImage(fileUploadParameter,mediaEntities.get(0),requestCode);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            List<MediaEntity> mediaEntities = MediaPicker.obtainMediaResults(data);
            if (mediaEntities != null) {
                // The size includes the placeholder. With 5 photos already added the size is 6, so
                // the pick is refused with a toast.
                if (list.size() <= 5) {
                    uploadImage(fileUploadParameter, mediaEntities.get(0), requestCode);
                } else {
                    ToastUtils.showShort("您选择的照片超过5张");
                }
            }
        }
    }

    /**
     * The config is rebuilt on each call; a selection writes the province, city and district names
     * joined with no separator.
     */
    private void showPickerView() {// 弹出选择器
        CityConfig cityConfig = new CityConfig.Builder().build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                address.setText(province.getName()+city.getName()+district.getName());
            }
        });
        mPicker.showCityPicker();
    }

    /**
     * Both photo and cover uploads call this, so the cover view always shows the latest uploaded
     * image.
     */
    public void setImage(MediaEntity mediaEntity) {
        Glide.with(this).load(mediaEntity.getUri())
                .centerInside()
                .placeholder(com.wlf.mediapick.R.drawable.media_ic_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgFengmian);
    }

    public void uploadImage(FileUpload.FileUploadParameter fileUploadParameter, final MediaEntity mediaEntity, final int requestCode) {
        // FileUpload names the object itself; the name it reports becomes the photo's file key
        // and the cover value.
        final String imageName = Calendar.getInstance().getTimeInMillis() + ".png";
        fileUploadParameter.setObjectName(imageName);
        fileUploadParameter.setUploadFilePath(mediaEntity.getPath());
        FileUpload fileUpload = new FileUpload();
        // The image is stored under the "mepet/petPhoto/" prefix; the callback branches on the
        // request code captured here.
        fileUpload.uploadImage(fileUploadParameter, mediaEntity.getPath(), "mepet/petPhoto/", new FileUpload.SetMonitor() {
            @Override
            public void UploadSuccess(String url, String name) {
                if (requestCode == 102) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cover = name;
                            mediaEntity.setFilekey(name);
                            // Inserting at index 0 keeps the placeholder last, so the click
                            // listener's last-position test still hits it and release's loop stops
                            // on it.
                            list.add(0, mediaEntity);

                            // The placeholder is not counted: after two uploads the list is [p2,
                            // p1, placeholder], size 3, and the label reads "(2/5)".
                            int size = list.size() - 1;
                            tvImgnumber.setText("宠物照片上传（" + size + "/5" + "）");
                            setImage(mediaEntity);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    cover = name;
                    setImage(mediaEntity);
                    //封面图
                }

            }

            @Override
            public void Uploaddefeated(String error) {
            }

            @Override
            public void aliyunUploadProgressCallback(final long progress, long total) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // The ids are distinct, so at most one of these independent checks matches a click.
        if (v.getId() == R.id.img_back) {
            finish();
        }
        if (v.getId() == R.id.tv_fabu) {
            release();
        }
        if (v.getId() == R.id.age) {
            dialog.show();
        }
        if (v.getId() == R.id.address) {
            showPickerView();
        }
        if(v.getId() == R.id.img_fengmian){
            MediaPicker.create(this).setMaxPickNum(1).setMediaType(1).forResult(103);
        }
    }

    public void release() {
        // The progress dialog stays up until either network callback dismisses it.
        showDialog("提示","正在发布请稍后...");
        Salvation salvation = new Salvation();
        salvation.setAddress(address.getText().toString());
        salvation.setBirthday(age.getText().toString());
        salvation.setBreed(variety.getText().toString());
        salvation.setClassify(classify);
        salvation.setCover(cover);
        salvation.setGender(gender);
        // Coordinates come from saved data, with "0.00" used when none is stored.
        salvation.setLatitude(getSavedata("latitude","0.00"));
        salvation.setLongitude(getSavedata("longitude","0.00"));
        salvation.setNickName(name.getText().toString());

        List<String> mlist = new ArrayList<>();
        // Because photos are prepended, the keys come out newest first; the loop ends at the
        // placeholder, so it is never sent.
        for (MediaEntity m : list){
            if(!m.getPath().equals("0")){
                mlist.add(m.getFilekey());
            }else{
                break;
            }
        }
        salvation.setPhotosList(mlist);
        // The sterilization and vaccine checkboxes are sent as booleans.
        salvation.setSterilization(jy.isChecked());
        salvation.setStory(story.getText().toString());
        salvation.setSustain(sustain);
        salvation.setVaccine(ym.isChecked());
        // The request body is the Salvation serialized to JSON with the app's shared Gson.
        MyPostBuiler.getPostStringBuilder(this, "https://api.petapp.example/petapp_v103/salvation/addSalvation").content(MCApplication.gson.toJson(salvation)).build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();

            }

            @Override
            public void onResponse(ResultBaseData response, int id) {
                dissmiss();

                // On success the screen closes; otherwise the server's message is shown and the
                // form is kept for another try.
                if (response.isSuccess()) finish();
                else ToastUtils.showShort(response.getMessage());
            }
        });
    }

}
