/*
 * Collects one log entry for a pet and posts it to the server. initParms reads headImgUrl and
 * petId from the launch extras, loads the header image, asks for permissions and requests the log
 * type list, which fills petLogTypeEntities. The type dialog can open only once that list has
 * arrived, and choosing an item stores its id in logType. The date picker writes a yyyy-MM-dd
 * string into tvDate. The complete button sends the title, message, type, date and petId as JSON,
 * and the screen closes once the server reports success.
 */
package com.dalbevex.my.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.pet.AddPetLogRo;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.RequestPermission;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.petLogType.PetLogTypeEntity;
import com.dalbevex.my.entity.petLogType.PetLogTypeTEntity;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class AddBeiwangluActivity extends BaseActivity {

    private ImageView imgSelect;
    private ImageView imgStart;
    private EditText  edtMessage;
    private ImageView imgBg;
    private TextView  tvType;
    /**
     * Id of the chosen log type, sent as a Long; it stays 0 when no type has been picked from the
     * dialog.
     */
    private int       logType = 0;
    private TextView  tvComplete;
    /**
     * Set only by the type list response and null until then, which is why showListDialog checks
     * it before building the dialog.
     */
    private List<PetLogTypeEntity> petLogTypeEntities;
    private EditText               edtTitle;
    private TextView               tvDate;
    /**
     * Read from the launch extras; Bundle.getInt gives 0 when the key is absent.
     */
    private int                    petId;

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        // Extras are read only when both the intent and its bundle exist; without them petId stays
        // 0 and no header image is loaded.
        if (intent != null) {
            if (intent.getExtras() != null) {
                String headImgUrl = intent.getExtras().getString("headImgUrl");
                petId = intent.getExtras().getInt("petId");
                ImageLoaderManager.loadImage(this, headImgUrl, imgBg);
            }
        }
        RequestPermission permission = new RequestPermission();
        permission.RequestPermission(this);
        // The type request starts at once so the list is likely ready by the time the type field
        // is tapped.
        getPetLogTypeList();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_beiwanglu;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        imgSelect = ((ImageView) findViewById(R.id.img_select_vocie_str));
        imgStart = ((ImageView) findViewById(R.id.img_select_vocie));
        edtMessage = ((EditText) findViewById(R.id.edt_message));
        imgBg = ((ImageView) findViewById(R.id.img_pet_headimg));
        tvType = ((TextView) findViewById(R.id.tv_type));
        tvComplete = ((TextView) findViewById(R.id.tv_complete));
        edtTitle = ((EditText) findViewById(R.id.edt_title));
        tvDate = ((TextView) findViewById(R.id.tv_date));
    }

    @Override
    public void setListener() {
        // Toggles between the two input modes: while imgStart is hidden it shows imgStart with the
        // record icon and hides the message box, otherwise it does the reverse with the keyboard
        // icon.
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgStart.getVisibility() == View.GONE) {
                    imgSelect.setImageResource(R.mipmap.icon_memo_record);
                    imgStart.setVisibility(View.VISIBLE);
                    edtMessage.setVisibility(View.GONE);
                } else {
                    imgSelect.setImageResource(R.mipmap.icon_memo_keyboard);
                    imgStart.setVisibility(View.GONE);
                    edtMessage.setVisibility(View.VISIBLE);
                }
            }
        });

        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialog();
            }
        });

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPetLog();
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDackPickerDialog();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the yyyy-MM-dd text: the picker's month is zero-based so it is incremented, and month
     * and day below 10 get a leading zero, so month index 2 and day 5 become "-03" and "-05".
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
            tvDate.setText(msg);
        }
    };

    /**
     * 显示日期选择对话框
     */
    public void showDackPickerDialog() {
        // Presets the picker to the current year, month and day; the chosen value reaches tvDate
        // through setting.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, setting, year, month, day).show();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Shows a progress dialog, posts the form as JSON with the token, and dismisses the dialog in
     * both callbacks; the date sent is whatever text tvDate holds, and the fields are not checked
     * first.
     */
    private void addPetLog() {
        showDialog("提示", "添加日志中，请稍后");
        MyPostBuiler.getPostStringBuilder("https://api.pets.example/app_v103/petLog/addPetLog", token)
                .content(new Gson().toJson(
                        new AddPetLogRo()
                                .setLog(edtMessage.getText().toString())
                                .setLogType(Long.valueOf(logType))
                                .setCreateTime(tvDate.getText().toString())
                                .setPetId(Long.valueOf(petId))
                                .setTitle(edtTitle.getText().toString())
                                .setType(1)
                ))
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
                        new ConvertUtil<>().covert(response);
                        // On success the screen closes; otherwise the server's message is shown
                        // and the form stays filled for another try.
                        if (response.isSuccess()) {
                            ToastUtils.showShort("添加成功");
                            finish();
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
    }

    /**
     * On error the list stays null, so tapping the type field does nothing.
     */
    private void getPetLogTypeList() {
        showDialog("提示", "获取分类中，请稍后...");
        MyPostBuiler.getBuilder("https://api.pets.example/app_v103/petLog/getPetLogTypeList", token)
                .build()
                .execute(new GenericsCallback<PetLogTypeTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(PetLogTypeTEntity response, int id) {
                        dissmiss();
                        // The converted list replaces petLogTypeEntities, and its order becomes
                        // the order of the dialog items.
                        petLogTypeEntities = new ConvertUtil<List<PetLogTypeEntity>>().convert(response);
                    }
                });
    }

    private void showListDialog() {
        // The type list may not have loaded yet
        if (petLogTypeEntities == null) {
            return;
        }
        // items mirrors the entity list index for index, so the tapped position picks both the
        // label and the id below.
        final String[] items = new String[petLogTypeEntities.size()];
        for (int i = 0; i < petLogTypeEntities.size(); i++) {
            items[i] = petLogTypeEntities.get(i).getName();
        }
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(this);
        listDialog.setTitle("请选择类型");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tvType.setText(items[which]);
                logType = petLogTypeEntities.get(which).getId();
            }
        });
        listDialog.show();
    }
}
