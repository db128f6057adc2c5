/*
 * Form for adding a pet: nickname, breed, birthday, gender, a sterilization choice and one photo.
 * Tapping the image opens MediaPicker with request code 102. onActivityResult shows a rounded
 * preview and uploads the file to object storage under a timestamped name kept in imageName.
 * isImageSuccess turns true only when that upload reports success, and addPet refuses to submit
 * until then and until the text fields are filled. The confirm button posts the fields as JSON
 * with imageName as the head image and closes the screen on success.
 */
package com.dalbevex.my.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.pet.AddPetRo;
import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.common.utils.TimeFormattingUtil;
import com.dalbevex.my.R;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class AddPetActivity extends BaseActivity {
    /**
     * Starts true, so true is sent unless the other sterilization option is tapped.
     */
    private boolean    isSterillization = true;
    private TextView   tvEnter;
    private EditText   edtNickname;
    private EditText   edtBreed;
    private TextView   tvBirthday;
    private LinearLayout llBoy;
    private LinearLayout llGirl;
    private ImageView  imgSelectImage;
    private LinearLayout llJueyu;
    private LinearLayout llWeijueyu;
    private TextView     tvJueyu;
    private TextView     tvWeijueyu;
    /**
     * 0 or 1, set by the two gender rows; starts at 0.
     */
    private int        gender=0;
    /**
     * Birthday picker built in initParms and shown from the birthday field.
     */
    private DatePickDialog dialog;
    /**
     * Set true only in the upload success callback and cleared before each new upload; addPet will
     * not submit while it is false.
     */
    private boolean        isImageSuccess = false;
    /**
     * Object name of the latest upload, sent as the head image; it is assigned when the upload
     * starts, not when it finishes.
     */
    private String         imageName;

    @Override
    public void initParms(Bundle parms) {
        // Uses tvEnter and tvBirthday, so initView must have run before this.
        tvEnter.setText("确认");
        tvEnter.setVisibility(View.VISIBLE);
        dialog = new DatePickDialog(this);
        // Allows a 30-year range with year, month and day columns; on confirm the date is written
        // to the birthday field in year-month-day form.
        dialog.setYearLimt(30);
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvBirthday.setText(TimeFormattingUtil.DataTurnString(date,TimeFormattingUtil.YYYY_MM_DD));
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_pet;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("添加宠物");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEnter = ((TextView) findViewById(R.id.tv_enter));

        edtNickname = ((EditText) findViewById(R.id.edt_pet_nickname));
        edtBreed = ((EditText) findViewById(R.id.edt_pet_breed));
        tvBirthday = ((TextView) findViewById(R.id.tv_pet_birthday));
        llBoy = ((LinearLayout) findViewById(R.id.ll_pet_sex_boy));
        llGirl = ((LinearLayout) findViewById(R.id.ll_pet_sex_girl));
        imgSelectImage = ((ImageView) findViewById(R.id.img_add_pet_image));

        llJueyu = ((LinearLayout) findViewById(R.id.ll_pet_jueyu));
        llWeijueyu = ((LinearLayout) findViewById(R.id.ll_pet_weijueyu));
        tvJueyu = ((TextView) findViewById(R.id.tv_yijueyu));
        tvWeijueyu = ((TextView) findViewById(R.id.tv_weijueyu));
    }

    @Override
    public void setListener() {
        // Each row sets gender and swaps the two backgrounds so that only the tapped row looks
        // selected.
        llBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 0;
                llBoy.setBackgroundResource(R.drawable.shape_select_bg);
                llGirl.setBackgroundResource(R.drawable.shape_no_select_bg);
            }
        });
        llGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                llBoy.setBackgroundResource(R.drawable.shape_no_select_bg);
                llGirl.setBackgroundResource(R.drawable.shape_select_bg);
            }
        });

        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        imgSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a single image; the request code 102 is the one onActivityResult
                // checks.
                MediaPicker.create(AddPetActivity.this)//MediaPicker 入口
                        .setMaxPickNum(1)
                        .setMediaType(1)
                        .forResult(102);
            }
        });


        llJueyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSterillization = true;
                // reset greys out both options first, so only the tapped one ends up highlighted.
                reset();
                tvJueyu.setTextColor(Color.WHITE);
                llJueyu.setBackgroundResource(R.drawable.shape_select_bg);
            }
        });

        llWeijueyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSterillization = false;
                reset();
                tvWeijueyu.setTextColor(Color.WHITE);
                llWeijueyu.setBackgroundResource(R.drawable.shape_select_bg);

            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPet();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        getAliSts();
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Returns both sterilization options to the unselected background and a light grey text
     * colour.
     */
    private void reset() {
        llJueyu.setBackgroundResource(R.drawable.shape_no_select_bg);
        llWeijueyu.setBackgroundResource(R.drawable.shape_no_select_bg);
        tvJueyu.setTextColor(Color.LTGRAY);
        tvWeijueyu.setTextColor(Color.LTGRAY);
    }

    /**
     * Checks nickname, breed, birthday and the upload flag in that order; the first failure shows
     * a toast and returns before any request is made.
     */
    private void addPet() {
        if(edtNickname.getText().toString().isEmpty()){
            ToastUtils.showShort("昵称不能为空");
            return;
        }
        if(edtBreed.getText().toString().isEmpty()){
            ToastUtils.showShort("品种不能为空");
            return;
        }

        if(tvBirthday.getText().toString().isEmpty()){
            ToastUtils.showShort("生日不能为空");
            return;
        }

        if(!isImageSuccess){
            ToastUtils.showShort("图片不能为空");
            return;
        }

        MyPostBuiler.getPostStringBuilder("https://api.pets.example/app_v103/pet/addPet", token)
                .content(new Gson().toJson(
                        new AddPetRo()
                        .setBirthday(tvBirthday.getText().toString())
                        .setBreed(edtBreed.getText().toString())
                        .setGender(gender)
                        .setHeadImg(imageName)
                        .setIsSterilization(isSterillization)
                        .setNickName(edtNickname.getText().toString())
                ))
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only shows a toast; the form stays filled for a retry.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        // On failure the converted error text is shown only when it is non-empty;
                        // success closes the screen.
                        String error = new ConvertUtil<>().covert(response);
                        if(response.isSuccess()){
                            ToastUtils.showShort("添加成功");
                            finish();
                        }else{
                            if(!error.isEmpty()){
                                ToastUtils.showShort(error);
                            }
                        }
                    }
                });
    }

    /**
     * Same yyyy-MM-dd formatting as in the log screen: the zero-based month is incremented, and
     * month and day below 10 get a leading zero, writing to tvBirthday.
     */
    DatePickerDialog.OnDateSetListener setting = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String msg = "";
            msg += year + "-";
            month = month + 1;
            if (month < 10) {
                msg += "0" + month;
            } else {
                msg += month;
            }
            if (dayOfMonth < 10) {
                msg += "-0" + dayOfMonth;
            } else {
                msg += "-" + dayOfMonth;
            }
            tvBirthday.setText(msg);
        }
    };

    /**
     * 显示日期选择对话框
     */
    public void showDackPickerDialog() {
        // Presets to today; a choice reaches tvBirthday through setting.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, setting, year, month, day).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 102 are handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                List<MediaEntity> entityList = MediaPicker.obtainMediaResults(data);
                if (entityList != null) {
                    // Uses the first entry because the picker allows one pick; the preview corners
                    // use a 10dp radius converted to pixels.
                    ImageLoaderManager.loadRoundImage(this, entityList.get(0).getUri() ,imgSelectImage , PublicUtil.dp2px(10,this));
                    AliyunUploadFile aliyun = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
                        @Override
                        public void UploadSuccess(String url) {
                            // The returned url is not kept; addPet sends imageName instead.
                            isImageSuccess = true;
                        }

                        @Override
                        public void Uploaddefeated(String error) {
                            ToastUtils.showShort(error);
                        }
                    });
                    // The millisecond stamp gives each pick its own object name; imageName is set
                    // before the upload completes, so the flag waits for this upload again.
                    isImageSuccess = false;
                    imageName = "petImage" + Calendar.getInstance().getTimeInMillis() + ".png";
                    // Uploads the local file under mepet/petPhoto/ plus imageName, using the
                    // credential fields and the endpoint and bucket from the base class.
                    aliyun.UploadFile(this, accessKeyId, accessKeySecret, securityToken, getOssEndpoint(), getBucketName(), "mepet/petPhoto/" + imageName, entityList.get(0).getPath());
                }
            }
        }
    }
}
