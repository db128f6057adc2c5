/*
 * Lets the user fill in a pet listing for either breeding or sale, attach photos and publish it.
 * initView finds the views that initParms and setListener then use: initParms sets up the photo
 * strip, the date dialog and the location listener, and setListener wires the toggles that keep
 * gender, type, vaccine and deworming state in fields. Publishing runs in two stages. uploadImage
 * gathers the photo paths and uploadImages sends them one at a time to object storage, collecting
 * generated file names in imgNames. Only after the last upload succeeds does addMarried post the
 * form with those names. Location fixes fill mLat, mLng and the address line.
 */
package com.dalbevex.home.activtiy;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.dlong.rep.dlocationmanager.DLocationTools;
import com.dlong.rep.dlocationmanager.DLocationUtils;
import com.dlong.rep.dlocationmanager.OnLocationChangeListener;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.TimeFormattingUtil;
import com.dalbevex.home.R;
import com.dalbevex.home.adapter.FindNeiAdapter;
import com.dalbevex.home.entity.addMarried.AddMarriedRo;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class AddPublicMarriedsActivity extends BaseActivity {
    private TextView tvTitle;
    private EditText edtName, edtBreed, edtDetail;
    private TextView tvBirthday, tvAddress;
    private ImageView imgBoy, imgGirl;
    /**
     * Set to "公" or "母" only by the two gender icons; stays null until one of them is tapped.
     */
    private String gender;
    private RadioButton rbtnCat, rbtnDog, rbtnOther;
    private LinearLayout llVaccine, llDeworming, llPeizhong, llChushou;
    private boolean noSick, vaccine, deworming;
    /**
     * Holds "配种" or "出售" from the two type buttons, or null if neither was tapped.
     */
    private String type;
    /**
     * Sent as the category; keeps 4 unless one of the three radio buttons is checked when
     * addMarried runs.
     */
    private int classify = 4;
    private TextView tvVaccine, tvDeworming, tvPeizhong, tvChushou;
    private RecyclerView rvList;
    private EditText edtShuliang;
    private Button btnEnter;
    private DatePickDialog dialog;

    private FindNeiAdapter adapter;
    /**
     * Pick limit passed to the media picker, recomputed from the current list size before each
     * pick.
     */
    private int max = 10;
    private Context mContext;

    /**
     * Last fix from the location listener; both stay 0.0 and are sent as "0.0" if no fix arrives
     * before publishing.
     */
    private double mLat, mLng;
    /**
     * Photo tiles shown in the strip; a placeholder entity whose path is "0" always sits last, and
     * tapping it opens the picker.
     */
    private List<MediaEntity> list;
    /**
     * Storage names of the photos uploaded in the current attempt, in upload order; the first
     * becomes the cover.
     */
    private List<String> imgNames;


    @Override
    public int bindLayout() {
        return R.layout.activity_add_public_marrieds;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {
        // Uses views found by initView, so it must run after that method.
        tvTitle.setText("结缘信息编辑");

        initAdapter();
        // 上传照片用的 STS 凭证
        getAliSts();

        resetRadioButtonImage(R.drawable.add_pet_radiobutton_bg, rbtnCat);
        resetRadioButtonImage(R.drawable.add_pet_radiobutton_bg, rbtnDog);
        resetRadioButtonImage(R.drawable.add_pet_radiobutton_bg, rbtnOther);
        // Must be assigned before initLoacation, which passes mContext to the settings openers.
        mContext = this;
        // The location helper is initialised before initLoacation registers the listener with its
        // instance.
        DLocationUtils.init(this);
        initLoacation();
        // Custom date dialog opened by tapping the birthday text; the chosen date replaces that
        // text in yyyy-MM-dd form.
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
                tvBirthday.setText(TimeFormattingUtil.DataTurnString(date, TimeFormattingUtil.YYYY_MM_DD));
            }
        });

    }

    /**
     * Seeds the strip with only the placeholder tile and opens the picker when the last tile is
     * tapped; taps on photo tiles do nothing.
     */
    private void initAdapter() {
        imgNames = new ArrayList<>();
        list = new ArrayList<>();
        MediaEntity entity = new MediaEntity();
        entity.setPath("0");
        list.add(entity);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FindNeiAdapter(R.layout.item_home_nei_layout, list, this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The last position is always the placeholder, since picked photos are inserted
                // ahead of it. With three photos shown the list holds four entries, so max becomes
                // 6.
                if (position == list.size() - 1) {
                    // The picker allows 10 less the tiles shown: 9 with only the placeholder.
                    max = 10 - list.size();
                    // Request code 102 is matched in onActivityResult to read the picked media.
                    MediaPicker.create(AddPublicMarriedsActivity.this)
                            .setMaxPickNum(max)
                            .setMediaType(1)
                            .forResult(102);
                }
            }
        });
        rvList.setAdapter(adapter);
    }

    private static final int GO_TO_GPS = 150;

    /**
     * Registers locationChangeListener and, depending on the returned code, sends the user to GPS
     * or app permission settings; any other code opens nothing.
     */
    private void initLoacation() {

        switch (DLocationUtils.getInstance().register(locationChangeListener)) {
            case 4://GPS
                // GO_TO_GPS is only a request code here; onActivityResult does not act on it, so
                // coming back from settings does not register again.
                DLocationTools.openGpsSettings(mContext, GO_TO_GPS);
                break;
            case 3://权限问题
                //提示用户去权限界面，打开访问位置权限
                DLocationTools.openAppSetting(mContext);
                break;
            case 2://去打开GPS
                //再这里让用户决定去打开GPS
                DLocationTools.openGpsSettings(mContext, GO_TO_GPS);
                break;
        }
    }

    /**
     * Created with the activity, so it already exists when initLoacation registers it; both the
     * last known position and later fixes go through updateGPSInfo.
     */
    private OnLocationChangeListener locationChangeListener = new OnLocationChangeListener() {

        @Override
        public void onLocationChanged(Location location) {
            // 地图定位 结果 回调
            updateGPSInfo(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void getLastKnownLocation(Location location) {
            //初始化获取上一次最后的位置
            updateGPSInfo(location);
        }
    };

    @Override
    public void initView(View view) {
        tvTitle = findViewById(R.id.tv_title);
        edtName = findViewById(R.id.edt_pet_nickname);
        edtBreed = findViewById(R.id.edt_pet_pinzhong);
        edtDetail = findViewById(R.id.edt_content);

        tvBirthday = findViewById(R.id.tv_pet_birthday);
        tvAddress = findViewById(R.id.tv_address);

        imgBoy = findViewById(R.id.ll_pet_sex_boy);
        imgGirl = findViewById(R.id.ll_pet_sex_girl);

        rbtnCat = findViewById(R.id.rbtn_mao);
        rbtnDog = findViewById(R.id.rbtn_gou);
        rbtnOther = findViewById(R.id.rbtn_qita);

        llVaccine = findViewById(R.id.ll_yimiao);
        llDeworming = findViewById(R.id.ll_quchong);
        tvVaccine = findViewById(R.id.tv_yimiao);
        tvDeworming = findViewById(R.id.tv_quchong);

        llPeizhong = findViewById(R.id.ll_peizhong);
        llChushou = findViewById(R.id.ll_chushou);
        tvPeizhong = findViewById(R.id.tv_peizhong);
        tvChushou = findViewById(R.id.tv_chushou);
        rvList = findViewById(R.id.rv_list);

        btnEnter = findViewById(R.id.btn_fabu);

        edtShuliang = findViewById(R.id.edt_shuliang);
    }

    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The gender icons act as a pair: tapping one sets gender and shows it selected while the
        // other shows unselected.
        imgBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "公";
                imgBoy.setImageResource(R.mipmap.icon_small_yes_white_man);
                imgGirl.setImageResource(R.mipmap.icon_small_no_white_woman);
            }
        });
        imgGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "母";
                imgBoy.setImageResource(R.mipmap.icon_small_no_white_man);
                imgGirl.setImageResource(R.mipmap.icon_small_yes_white_woman);
            }
        });

        // Breeding mode shows the gender icons and hides the quantity field; sale mode does the
        // reverse. Hiding a field clears neither its text nor a gender already chosen.
        llPeizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "配种";
                llPeizhong.setBackgroundResource(R.drawable.shape_select_bg);
                llChushou.setBackgroundResource(R.drawable.shape_no_select_bg);
                tvPeizhong.setTextColor(Color.WHITE);
                tvChushou.setTextColor(0xFF848484);

                imgBoy.setVisibility(View.VISIBLE);
                imgGirl.setVisibility(View.VISIBLE);
                edtShuliang.setVisibility(View.GONE);
            }
        });

        llChushou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "出售";
                llPeizhong.setBackgroundResource(R.drawable.shape_no_select_bg);
                llChushou.setBackgroundResource(R.drawable.shape_select_bg);
                tvPeizhong.setTextColor(0xFF848484);
                tvChushou.setTextColor(Color.WHITE);

                imgBoy.setVisibility(View.GONE);
                imgGirl.setVisibility(View.GONE);
                edtShuliang.setVisibility(View.VISIBLE);
            }
        });

        // Each tap flips vaccine and repaints the tile to match, so the flag and the look stay in
        // step.
        llVaccine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vaccine) {
                    vaccine = false;
                    llVaccine.setBackgroundResource(R.drawable.shape_no_select_bg);
                    tvVaccine.setTextColor(0xFF848484);
                } else {
                    vaccine = true;
                    llVaccine.setBackgroundResource(R.drawable.shape_select_bg);
                    tvVaccine.setTextColor(Color.WHITE);
                }
            }
        });

        // Same toggle as the vaccine tile, for the deworming flag.
        llDeworming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deworming) {
                    deworming = false;
                    llDeworming.setBackgroundResource(R.drawable.shape_no_select_bg);
                    tvDeworming.setTextColor(0xFF848484);
                } else {
                    deworming = true;
                    llDeworming.setBackgroundResource(R.drawable.shape_select_bg);
                    tvDeworming.setTextColor(Color.WHITE);
                }
            }
        });

        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // Publishing starts with the photo upload; the form itself is posted only after every
        // photo is stored.
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds yyyy-MM-dd by hand; month arrives zero-based, so month 8 and day 5 append "-09-05"
     * after the year.
     */
    DatePickerDialog.OnDateSetListener setting = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            String birthday = year + "-";
            if (month + 1 < 10) {
                birthday += "0" + (month + 1);
            } else birthday += (month + 1);

            if (day < 10) {
                birthday += "-0" + day;
            } else birthday += "-" + day;
            tvBirthday.setText(birthday);
        }
    };

    /**
     * Opens the platform date picker on today's date in the China locale, feeding the setting
     * listener.
     */
    public void showDackPickerDialog() {
        //获取到当前的日期，设置初始显示的默认日期
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, setting, year, month, day);
        dialog.show();
    }

    /**
     * Refuses to start with only the placeholder present, then copies the photo paths in display
     * order into a fresh list that uploadImages consumes.
     */
    private void uploadImage() {
        if (list.size() == 1) {
            ToastUtils.showShort("请选择图片");
            return;
        }
        List<String> paths = new ArrayList<>();
        for (MediaEntity entity : list) {
            // The placeholder is last, so stopping at it collects every photo.
            if (entity.getPath().equals("0")) break;
            paths.add(entity.getPath());
        }
        // Names from an earlier, failed attempt are dropped; this attempt uploads every photo again.
        imgNames.clear();
        // The progress dialog stays open across all uploads and is closed by uploadImages on the
        // last success or on the first failure.
        showDialog("提示", "正在上传照片中，请稍后...");
        uploadImages(paths);


    }

    /**
     * 逐张上传图片，以当前系统时间毫秒命名
     */
    private void uploadImages(final List<String> paths) {
        // The name is fixed before the upload starts, so the success callback records the same key
        // that was sent.
        final String mImgName = Calendar.getInstance().getTimeInMillis() + ".png";
        // Never empty here: uploadImage returns when only the placeholder exists, and recursion
        // stops once the last path is removed.
        String path = paths.get(0);
        AliyunUploadFile aliyunUploadFile = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String s) {
                // Record the name, drop the finished path and recurse on the rest; three photos
                // mean three chained uploads, each started from the previous one's success.
                imgNames.add(mImgName);
                paths.remove(0);
                if (paths.size() > 0) {
                    uploadImages(paths);
                } else {
                    dissmiss();
                    // addMarried reads views and builds the request, so it is run on the main
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addMarried();
                        }
                    });
                }
            }

            @Override
            public void Uploaddefeated(String s) {
                dissmiss();
                ToastUtils.showShort(s);
            }
        });
        // Credentials come from the inherited accessKeyId, accessKeySecret and securityToken
        // fields, and the endpoint and bucket from base activity getters.
        aliyunUploadFile.UploadFile(this, accessKeyId, accessKeySecret, securityToken, getOssEndpoint(), getBucketName(), "mepet/content/" + mImgName, path);
    }

    /**
     * Collects the form fields into one AddMarriedRo and posts it as JSON with the user token.
     */
    private void addMarried() {
        // If more than one radio button reads checked, the later check wins; if none does,
        // classify keeps its current value.
        if (rbtnCat.isChecked()) classify = 0;
        if (rbtnDog.isChecked()) classify = 1;
        if (rbtnOther.isChecked()) classify = 2;
        showDialog("提示", "正在发布请稍后...");
        final String url = "https://api.petshare.example/app_v103/married/addMarried";
        // The cover is the first uploaded name, which belongs to the photo at the front of the
        // strip, and the full name list is sent as the photos.
        MyPostBuiler.getPostStringBuilder(url, token).content(new Gson().toJson(new AddMarriedRo()
                .setArea(tvAddress.getText().toString())
                .setBirthday(tvBirthday.getText().toString())
                .setBreed(edtBreed.getText().toString())
                .setClassify(classify)
                .setDetail(edtDetail.getText().toString())
                .setDeworming(deworming)
                .setGender(edtShuliang.getText().toString())
                .setLatitude(mLat + "")
                .setLongitude(mLng + "")
                .setNickName(edtName.getText().toString())
                .setNoSick(noSick)
                .setType(type)
                .setVaccine(vaccine)
                .setGender(gender)
                .setCover(imgNames.get(0))
                .setPhotosList(imgNames)
        )).build().execute(new GenericsCallback<ResultBaseData>
                (new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On network failure the dialog closes and the screen stays open with the form
                // intact; publishing again uploads every photo anew.
                dissmiss();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(ResultBaseData response, int id) {
                dissmiss();
                new ConvertUtil<>().covert(response);
                // Only a successful result closes the screen; otherwise the server message is
                // shown.
                if (response.isSuccess()) {
                    finish();
                    ToastUtils.showShort("发布成功");
                } else
                    ToastUtils.showShort(response.getMessage());
            }
        });
    }

    /**
     * setCompoundDrawables draws using the drawable's bounds, so each radio button's left icon is
     * given a fixed 50 by 50 pixel box.
     */
    private void resetRadioButtonImage(int resId, RadioButton radioButton) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, 50, 50);
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    public void updateGPSInfo(Location location) {
        // Ignores null fixes; otherwise stores the coordinates at once and looks up a readable
        // address in the background.
        if (location != null) {
            mLat = location.getLatitude(); //维度
            mLng = location.getLongitude();  //经度
            // The thread gets its own copies, so a later fix that changes mLat and mLng cannot
            // alter this lookup.
            final double lat = mLat, lng = mLng;
            // getAddress blocks on the network, so it runs on its own thread and the address is
            // shown on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Address address = getAddress(AddPublicMarriedsActivity.this, lat, lng);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed or empty lookup leaves the previous address text in place.
                            if (address != null) {
                                tvAddress.setText(address.getLocality() + address.getSubLocality());
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 根据经纬度得到地址
     */
    public static Address getAddress(Context context, double lat, double lng) {
        // Asks for at most one match and returns it, or null when the geocoder finds none or
        // throws IOException.
        Address fetchedAddress = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList.size() > 0) {
                fetchedAddress = addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fetchedAddress;
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps location callbacks from reaching this finished screen.
        super.onDestroy();
        //移除监听
        DLocationUtils.getInstance().unregister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with request code 102 are handled; a cancelled pick or any other
        // request leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 102) {
                List<MediaEntity> resultList = MediaPicker.obtainMediaResults(data);
                if (resultList != null) {
                    // Inserting each result at index 0 keeps the placeholder last but reverses the
                    // pick order: picks A, B, C show as C, B, A ahead of older photos.
                    for (MediaEntity entity:resultList){
                        list.add(0, entity);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
