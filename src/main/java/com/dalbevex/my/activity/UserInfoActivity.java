/*
 * Shows and edits the signed-in user's profile: nickname, motto, birthday, gender, region, body
 * shape, tags and avatar. Start-up fetches the profile, then a set of random tags, and marks those
 * already chosen. The chosen and random tag lists are kept in step through each item's select flag
 * and matching ids. A worker thread parses the bundled province, city and area JSON for the region
 * picker and reports back through mHandler. An avatar change runs the media picker, then the
 * system crop screen, then a storage upload, then a server call that swaps the image key. Saving
 * posts every field as one JSON body and closes the screen on success.
 */
package com.dalbevex.my.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.library.flowlayout.FlowLayoutManager;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.JsonBean;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.entity.userInfo.TagList;
import com.dalbevex.common.entity.userInfo.UserInfoEntity;
import com.dalbevex.common.entity.userInfo.UserInfoTEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.UserRo;
import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.GetJsonDataUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.common.utils.TimeFormattingUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.TagAdapter;
import com.dalbevex.my.entity.AddUserPhotoEntity;
import com.dalbevex.my.entity.Ro;
import com.dalbevex.my.entity.TagEntity;
import com.dalbevex.my.entity.addUserPhoto.AddUserPhotoTEntity;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * initParms and setListener both use views looked up in initView, so initView must have run before
 * either of them.
 */
public class UserInfoActivity extends BaseActivity {

    private TextView tvAddress;
    private LinearLayout llBoy;
    private LinearLayout llGirl;
    private ImageView imgKuang;
    private ImageView imgTouxiang;
    private TextView tvEnter;
    private EditText edtNickname;
    private EditText edtMotto;
    private TextView tvBirthday;
    private TextView tvShencai;
    private RecyclerView rvList1, rvList2;
    private TextView tvBiaoqian;
    private TagAdapter adapter, adapterSelect;
    /**
     * dataList holds the random tags and stays null until getTag succeeds; selectList holds the
     * user's chosen tags and is created in initAdapterSelect.
     */
    private List<TagEntity.Data> dataList, selectList;
    /**
     * Stature in centimetres and weight in kilograms, as the shape label shows them; server values
     * are truncated to int when loaded.
     */
    private int stature, weight;
    /**
     * "0" selects the boy option and "1" the girl option; updateMessage parses it with
     * Integer.valueOf when saving.
     */
    private String gender = "0";
    private DatePickDialog dialog;
    /**
     * File uri of the crop output, set in photoClip and read back when request code 3 returns.
     */
    private Uri uritempFile;
    private boolean isImageSuccess = false;//头像是否上传成功

    //省份json
    private List<JsonBean> options1Items = new ArrayList<>();
    //城市json
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    //地区json
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Static, so once MSG_LOAD_SUCCESS sets it, it stays true for later instances of this screen
     * in the same process.
     */
    private static boolean isLoaded = false;
    /**
     * Message codes handled by mHandler: start parsing, parsing finished, parsing failed.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    /**
     * The region-parsing worker; mHandler starts it only while this is null, so it starts at most
     * once per instance.
     */
    private Thread thread;
    /**
     * Last path segment of the current head image URL; addUserPhoto sends it as the key to delete
     * and then replaces it with the key the server returns.
     */
    private String oldImageName;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the shape label from the app-wide userData each time the screen comes to the
        // foreground; getMyMessage copies the fetched stature and weight into userData.
        tvShencai.setText(MCApplication.userData.getStature() + "cm/" + MCApplication.userData.getWeight() + "kg");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    public void doBusiness(Context mContext) {
        // Calls the inherited getAliSts; the avatar upload later passes the inherited accessKeyId,
        // accessKeySecret and securityToken fields.
        getAliSts();
    }

    @Override
    public void initView(View view) {
        tvAddress = findViewById(R.id.tv_user_address);
        llBoy = findViewById(R.id.ll_pet_sex_boy);
        llGirl = findViewById(R.id.ll_pet_sex_girl);
        imgKuang = findViewById(R.id.img_biankuang);
        imgTouxiang = findViewById(R.id.img_touxiang);
        edtNickname = findViewById(R.id.edt_user_niackname);
        edtMotto = findViewById(R.id.edt_user_motto);
        tvBirthday = findViewById(R.id.tv_user_birthday);
        tvShencai = findViewById(R.id.tv_user_shencaitedian);
        rvList1 = findViewById(R.id.rv_list_1);
        rvList2 = findViewById(R.id.rv_list_2);
        tvBiaoqian = findViewById(R.id.tv_biaoqian);
        tvEnter = findViewById(R.id.tv_enter);
        // The header's right-hand text is shown and used as the save button.
        tvEnter.setVisibility(View.VISIBLE);
        tvEnter.setText("保存");

    }

    @Override
    public void initParms(Bundle parms) {
        // Starts region parsing in the background while the profile request is in flight, so
        // picker data is usually ready before the address is tapped.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        // initAdapterSelect has to run before getMyMessage, because the profile callback appends
        // to selectList and notifies adapterSelect.
        initAdapterSelect();
        getMyMessage();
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
                // Formats the chosen date as year-month-day, the same text that updateMessage
                // sends as the birthday.
                String dateStr = TimeFormattingUtil.DataTurnString(date, TimeFormattingUtil.YYYY_MM_DD);
                tvBirthday.setText(dateStr);
            }
        });
    }

    @Override
    public void setListener() {
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择城市
                showPickerView();
            }
        });
        llBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the boy choice and swaps the two backgrounds so only the boy option
                // looks selected.
                gender = "0";
                llBoy.setBackgroundResource(R.drawable.shape_select_bg);
                llGirl.setBackgroundResource(R.drawable.shape_no_select_bg);
            }
        });
        llGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "1";
                llBoy.setBackgroundResource(R.drawable.shape_no_select_bg);
                llGirl.setBackgroundResource(R.drawable.shape_select_bg);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMessage();
            }
        });
        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        tvShencai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current stature and weight to the shape screen, named by package and
                // class; its result arrives in onActivityResult under request code 202.
                Bundle b = new Bundle();
                b.putInt("stature", stature);
                b.putInt("weight", weight);
                startActivityForResult("com.dalbevex.mechong", "com.dalbevex.login.activity.ShencaiTedianActivity", b, 202);
            }
        });
        imgTouxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows only one item and uses request code 102, so onActivityResult reads only
                // the first result.
                MediaPicker.create(UserInfoActivity.this)
                        .setMaxPickNum(1)
                        .setMediaType(1)
                        .forResult(102);
            }
        });
    }

    /**
     * Opens the platform date picker at today's date; the chosen date reaches tvBirthday through
     * the setting listener.
     */
    public void showDackPickerDialog() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, setting, year, month, day);
        dialog.show();
    }

    /**
     * 设置更新时间数据的监听方法
     */
    DatePickerDialog.OnDateSetListener setting = (view, year, monthOfYear, dayOfMonth) -> {
        // The platform passes a zero-based month, so one is added and single digits get a leading
        // zero; monthOfYear 2 with dayOfMonth 5 gives the year followed by "-03-05".
        String date = year + "-";
        if (monthOfYear + 1 < 10) {
            date = date + "0" + (monthOfYear + 1);
        } else {
            date = date + (monthOfYear + 1);
        }
        if (dayOfMonth < 10) {
            date = date + "-0" + dayOfMonth;
        } else {
            date = date + "-" + dayOfMonth;
        }
        tvBirthday.setText(date);
    };

    /**
     * Collects the ids of every chosen tag and posts the whole form as one UserRo JSON body; the
     * region is sent as the address label's current text.
     */
    private void updateMessage() {
        ToastUtils.showShort("提示", "更新信息中");
        List<Integer> tages = new ArrayList<>();
        for (TagEntity.Data data : selectList) {
            tages.add(data.getId());
        }
        MyPostBuiler
                .getPostStringBuilder("https://api.sample-app.example/app_v103/user/updateUserInfo", token)
                .content(new Gson().toJson(new UserRo()
                        .setBirthday(tvBirthday.getText().toString())
                        .setGender(Integer.valueOf(gender))
                        .setMotto(edtMotto.getText().toString())
                        .setNickName(edtNickname.getText().toString())
                        .setRegion(tvAddress.getText().toString())
                        .setTags(tages)
                        .setStature(stature)
                        .setWeight((double) weight)))
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                        dissmiss();
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();
                        // A rejected update shows why and keeps the screen open with the edits.
                        if (!response.isSuccess()) {
                            ToastUtils.showShort(new ConvertUtil<>().covert(response));
                            return;
                        }
                        // The motto is cached locally only after the server accepts the update, so
                        // a failed save leaves the old cached value.
                        SharedPreferencesUtils.setParam(UserInfoActivity.this, "motto", edtMotto.getText().toString());
                        finish();
                    }
                });
    }

    /**
     * Fills the form from the server profile and then requests the random tags. The random tags
     * are matched against selectList, which this callback fills first.
     */
    private void getMyMessage() {
        MyPostBuiler.getBuilder("https://api.sample-app.example/app_v103/user/userInfo", token).build().
                execute(new GenericsCallback<UserInfoTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                        dissmiss();
                    }

                    @Override
                    public void onResponse(UserInfoTEntity response, int id) {
                        dissmiss();
                        ConvertUtil<UserInfoEntity> util = new ConvertUtil();
                        UserInfoEntity data = util.convert(response);
                        // A rejected request (e.g. an expired token) has no profile to show.
                        if (data == null) {
                            return;
                        }
                        ImageLoaderManager.loadCircleImage(UserInfoActivity.this, data.getHeadImg(), imgTouxiang);
                        ImageLoaderManager.loadCircleImage(UserInfoActivity.this, data.getHeadDecorate(), imgKuang);
                        // The old image key is the text after the last slash; a head image path
                        // "a/b/c.png" gives "c.png".
                        String[] strings = data.getHeadImg().split("/");
                        oldImageName = strings[strings.length - 1];
                        edtNickname.setText(data.getNickName());
                        tvBirthday.setText(data.getBirthday());
                        tvAddress.setText(data.getRegion());
                        edtMotto.setText(data.getMotto());
                        // Casting truncates fractional values, so a stature of 172.9 is held and
                        // shown as 172.
                        stature = (int) data.getStature();
                        weight = (int) data.getWeight();
                        // Keeps the app-wide userData in step, so onResume shows the same shape
                        // text.
                        MCApplication.userData.setStature(stature + "");
                        MCApplication.userData.setWeight(weight + "");
                        tvShencai.setText(stature + "cm/" + weight + "kg");
                        // Any gender value other than "0", including null, highlights the girl
                        // option.
                        gender = data.getGender();
                        if ("0".equals(gender)) {
                            llBoy.setBackgroundResource(R.drawable.shape_select_bg);
                            llGirl.setBackgroundResource(R.drawable.shape_no_select_bg);
                        } else {
                            llBoy.setBackgroundResource(R.drawable.shape_no_select_bg);
                            llGirl.setBackgroundResource(R.drawable.shape_select_bg);
                        }

                        List<TagList> tagList = data.getTagList();
                        if (tagList != null) {
                            for (TagList tagListBean : tagList) {
                                // Saved tags become new objects marked selected; getTag later
                                // matches them to random tags by id, not by object.
                                TagEntity.Data savedTag = new TagEntity.Data();
                                savedTag.setId(tagListBean.getId());
                                savedTag.setName(tagListBean.getName());
                                savedTag.setSelect(true);
                                selectList.add(savedTag);
                            }
                            // The label shows the chosen count against 15; three saved tags give
                            // "3/15".
                            tvBiaoqian.setText("我的标签  " + selectList.size() + "/15");
                            adapterSelect.notifyDataSetChanged();
                        }
                        // Reached only when the profile loaded, so a failed or rejected profile
                        // request never fetches random tags.
                        getTag();
                    }
                });
    }

    /**
     * Opens a province and city picker over the parsed region lists and writes the chosen city
     * name into the address label.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(UserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // Takes the city at the chosen province and city positions, or an empty string if
                // the region data has not been parsed yet.
                String tx2 = options2Items.size() > 0 &&
                        options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2) : "";

                String tx3 = options2Items.size() > 0 &&
                        options3Items.get(options1).size() > 0 &&
                        options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3) : "";

                tvAddress.setText(tx2);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Only the province and city lists are passed, so the picker shows two wheels; the area
        // lists are not shown.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Fetches random tags with the token read from SharedPreferences and marks any whose id
     * matches a chosen tag, so they render as already picked.
     */
    private void getTag() {
        showDialog("提示","获取信息中");
        OkHttpUtils.get().addHeader("token", SharedPreferencesUtils.getParam(this, "token", "").toString())
               .url("https://api.sample-app.example/app_v103/user_tag/randomTags").build().execute(new GenericsCallback<TagEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                dissmiss();
            }

            @Override
            public void onResponse(TagEntity response, int id) {
                dissmiss();
                if (response.getSuccess()) {
                    dataList = response.getData();
                    //给选中的标签赋值为选中状态
                    for (TagEntity.Data randomTag : dataList) {
                        for (TagEntity.Data selectedTag : selectList) {
                            // Compares every random tag with every chosen tag, so the work grows
                            // with the product of the two list sizes.
                            if (selectedTag.getId() == randomTag.getId()) {
                                randomTag.setSelect(true);
                            }
                        }
                    }
                    // Builds a new adapter over the fresh list each time the request succeeds.
                    initAdapter();
                } else {
                    ToastUtils.showShort(response.getMessage());
                }
            }
        });
    }

    /**
     * Binds the random tags. Tapping an unselected tag marks it and appends that same object to
     * selectList. Tapping a tag that is already selected does nothing, so a tag cannot be added
     * twice from here.
     */
    private void initAdapter() {
        adapter = new TagAdapter(R.layout.item_tag_layout, dataList, false);
        rvList2.setLayoutManager(new FlowLayoutManager());
        rvList2.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (!dataList.get(position).isSelect()) {
                    //设置为选中状态
                    dataList.get(position).setSelect(true);
                    selectList.add(dataList.get(position));
                    adapterSelect.notifyDataSetChanged();
                    // This adapter is the callback parameter, which hides the field of the same
                    // name; both refer to the random-tag adapter.
                    adapter.notifyDataSetChanged();
                    tvBiaoqian.setText("我的标签  " + selectList.size() + "/15");
                }
            }
        });
    }

    /**
     * Creates selectList and its adapter. The delete callback removes the object, then clears the
     * select flag on any random tag with the same id so it can be picked again.
     */
    private void initAdapterSelect() {
        selectList = new ArrayList<>();
        adapterSelect = new TagAdapter(R.layout.item_tag_layout, selectList, true, new TagAdapter.DeleteTag() {
            @Override
            public void delete(TagEntity.Data bean) {
                selectList.remove(bean);
                adapterSelect.notifyDataSetChanged();
                // The random tags are missing until their request has succeeded.
                if (dataList != null) {
                    for (TagEntity.Data data : dataList) {
                        if (data.getId() == bean.getId()) {
                            data.setSelect(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                tvBiaoqian.setText("我的标签  " + selectList.size() + "/15");
            }
        });
        rvList1.setLayoutManager(new FlowLayoutManager());
        rvList1.setAdapter(adapterSelect);
    }

    /**
     * Runs on the worker thread. It turns the parsed provinces into parallel lists indexed by
     * province, then city. A province with cities c0 and c1 adds [c0, c1] to options2Items and
     * [[areas of c0], [areas of c1]] to options3Items.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(CityName);//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Copies the areas into a new list, so the picker lists do not hold the parsed
                // bean's own area list.
                city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }

        // Reports completion to mHandler, which runs on the main thread, so isLoaded is written
        // there and not on the worker.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Parses a JSON array and maps each element to JsonBean with Gson. On any exception it posts
     * MSG_LOAD_FAILED and returns the entries parsed so far, possibly none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Built as a field initializer with no looper argument, so it binds to the creating thread's
     * looper. Messages sent from the worker are therefore handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    // A failed parse changes no state here; the picker simply has whatever lists
                    // were built.
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any pending messages so none are handled after the screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handles three request codes: 202 returns body shape, 102 returns the picked image, and 3
     * returns the crop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 202) {
            if (data != null) {
                Bundle b = data.getExtras(); //data为身材页面回传的Intent
                // Bundle.getInt returns 0 for a missing key, so an incomplete result shows
                // 0cm/0kg.
                stature = b.getInt("stature");
                weight = b.getInt("weight");
                tvShencai.setText(stature + "cm/" + weight + "kg");
            }

        }

        if (resultCode == RESULT_OK && requestCode == 102) {
            List<MediaEntity> mediaResults = MediaPicker.obtainMediaResults(data);
            if (mediaResults != null) {
                // The picker allows one item, so only the first result is passed on to cropping.
                photoClip(mediaResults.get(0).getUri());
            }
        }
        // Shows the cropped file at once, uploads it under a key made of the current millis plus
        // ".png", and registers that key with the server only after the upload succeeds.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            ImageLoaderManager.loadCircleImage(this, uritempFile, imgTouxiang);
            Calendar cal = Calendar.getInstance();
            String imageName = cal.getTimeInMillis() + ".png";
            new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
                @Override
                public void UploadSuccess(String url) {
                    isImageSuccess = true;
                    // The new image key is registered only after the upload has succeeded, so a
                    // failed upload leaves oldImageName and the server record unchanged.
                    addUserPhoto(imageName);

                }

                @Override
                public void Uploaddefeated(String message) {
                    ToastUtils.showShort(message);
                }
            }).UploadFile(this, accessKeyId, accessKeySecret, securityToken, getOssEndpoint(), getBucketName(),
                    "mepet/userPhoto/" + imageName, uritempFile.getPath());
        }


    }

    /**
     * Registers imageName as the new head image and names oldImageName for deletion. The returned
     * key becomes oldImageName, so the next change replaces this image, and the returned URL is
     * cached as "headImg".
     */
    private void addUserPhoto(String imageName) {
        MyPostBuiler
                .getPostStringBuilder("https://api.sample-app.example/app_v103/user/addUserPhoto", token)
                .content(new Gson().toJson(new Ro().setDelImgKey(oldImageName).setImgKey(imageName).setHead(true)))
                .build()
                .execute(new GenericsCallback<AddUserPhotoTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(AddUserPhotoTEntity response, int id) {
                        dissmiss();
                        ToastUtils.showShort("头像上传成功");
                        ConvertUtil<AddUserPhotoEntity> util = new ConvertUtil<>();
                        AddUserPhotoEntity entity = util.convert(response);
                        oldImageName = entity.getKey();
                        SharedPreferencesUtils.setParam(UserInfoActivity.this, "headImg", entity.getUrl());
                    }
                });
    }

    /**
     * Starts the system crop activity on the picked image with request code 3, using a 1:1 box and
     * a 150 by 150 output.
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 剪裁框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 剪裁后输出图片的尺寸大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        intent.putExtra("return-data", true);
        // The cropped image is written to a millis-named .jpg in the app's external files folder.
        // The same path is read back for upload when request code 3 returns; the crop app gets it
        // as a content uri it may write.
        File cropFile = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        uritempFile = Uri.fromFile(cropFile);// 保存文件的路径
        // The authority must match a FileProvider declared for this package whose paths cover the
        // external files folder, or getUriForFile throws IllegalArgumentException.
        intent.putExtra("output", FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cropFile));
        // Grants the crop activity read and write access to the content uri, so it can write the
        // cropped image there.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        //设置一个requestCode
        startActivityForResult(intent, 3);
    }

    /**
     * Writes the bitmap as a PNG named imageName plus ".png" in the external files folder and
     * returns its absolute path, or null after a toast if writing fails.
     */
    public String saveImage(String imageName, Bitmap bitmap) {
        File appDir = new File(this.getExternalFilesDir(null).getAbsolutePath());
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, which is enough here because the path
            // is the app's own external files folder.
            appDir.mkdir();
        }
        String fileName = imageName + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            ToastUtils.showShort("图片保存失败");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Clicks are wired directly in setListener, so this hook has nothing to do.
     */
    @Override
    public void widgetClick(View v) {

    }
}
