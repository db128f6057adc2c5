/*
 * Lets the user compose a reminder for one pet and posts it to the server as JSON. The pet id
 * comes from the launching intent. The date label, the hour-and-minute picker, the weekday dialog
 * and the switch each keep a value up to date, and addPetRemind reads all of them only when save
 * is tapped. The listeners share the time field and repetitionWeekList. The request's time is the
 * date label text, a space, then "HH:mm". The screen closes only when the server reports success.
 */
package com.dalbevex.my.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.AddRemindRo;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class AddTixingActivity extends BaseActivity {
    private HourAndMinutePicker hourAndMinutePicker;
    private EditText edtDescription;
    private TextView tvRepetitionWeekList;
    private TextView tvDate;
    private Switch sIsRemind;
    private TextView tvCancle;
    private TextView tvSave;

    //宠物id
    private int petId;

    //提醒时间
    // The picker first shows the current time, which is what a save without scrolling it means.
    private String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());

    /**
     * Weekday labels sent as the repetition list. It holds the single entry "永不" when no day is
     * chosen, the single entry "每天" when all seven are, and otherwise the chosen labels in
     * Monday-to-Sunday order.
     */
    private List<String> repetitionWeekList;
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // petId stays 0 when the intent carries no extras.
            petId = intent.getExtras().getInt("petId");
        }
        repetitionWeekList = new ArrayList<>();
        // The default matches the no-day case, so a save without opening the weekday dialog still
        // sends one entry.
        repetitionWeekList.add("永不");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_tixing;
    }

    @Override
    public void initView(View view) {
        hourAndMinutePicker = findViewById(R.id.hamp_date);
        hourAndMinutePicker.setShowCurtainBorder(false);
        edtDescription = findViewById(R.id.edt_description);
        tvDate = findViewById(R.id.tv_date);
        tvRepetitionWeekList = findViewById(R.id.tv_repetitionWeekList);
        sIsRemind = findViewById(R.id.w_isRemind);
        tvCancle = findViewById(R.id.tv_cancle);
        tvSave = findViewById(R.id.tv_save);
    }

    @Override
    public void setListener() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDackPickerDialog();
            }
        });
        tvRepetitionWeekList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiDialog();
            }
        });
        hourAndMinutePicker.setOnTimeSelectedListener(new HourAndMinutePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                // Zero-pads both parts into "HH:mm". For example, hour 7 and minute 5 give
                // "07:05", while hour 14 and minute 30 give "14:30".
                time = "";
                if (hour < 10) {
                    time = "0" + hour;
                } else {
                    time = hour + "";
                }

                if (minute < 10) {
                    time += ":0" + minute;
                } else {
                    time += ":" + minute;
                }
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPetRemind();
            }
        });
    }

    private void addPetRemind() {
        String url = "https://api.sample-app.example/app_v103/petRemind/addPetRemind";
        // The time is the date label's current text joined by a space to the time string. If no
        // date was ever picked, whatever text the label holds from the layout is sent as is.
        String json = new Gson().toJson(new AddRemindRo() .
                setRemind(sIsRemind.isChecked()).
                setDescription(edtDescription.getText().toString()).
                setPetId(petId).
                setRepetitionWeekList(repetitionWeekList).
                setTime(tvDate.getText().toString()+" "+time)
                );
        // Posts the JSON body with the inherited token. Both callbacks call dissmiss before
        // showing a toast.
        MyPostBuiler.getPostStringBuilder(url,token).
                content(json).
                build().
                execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();
                        String massage = new ConvertUtil<ResultBaseData>().covert(response);
                        // Only a successful result closes the screen. Otherwise the converted
                        // message is shown and the form stays open for another try.
                        if (response.isSuccess()) {
                            ToastUtils.showShort("添加成功");
                            finish();
                        } else {
                            ToastUtils.showShort(massage);
                        }
                    }
                });
    }

    private void showMultiDialog() {
        final AlertDialog.Builder multiDialog = new AlertDialog.Builder(this);
        final String[] weekDays = new String[]{"每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日"};
        // A fresh all-false array is built on each call, so the dialog always opens with no day
        // ticked, whatever was chosen before. The dialog writes ticks into this array and the
        // positive button reads them.
        final boolean[] weekDayChecked = {false, false, false, false, false, false, false};
        multiDialog.setTitle("重复方式选择？")
                .setMultiChoiceItems(weekDays, weekDayChecked, new DialogInterface.OnMultiChoiceClickListener() {

                    // witch 点击项的 id
                    // isCheck 该项选中状态
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isCheck) {
                        // Ticking a day only logs its label; the selection is applied when the
                        // dialog is confirmed.
                        Log.e("Log", weekDays[which]);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String weekDaysText = "";
                        // Cleared first so the list mirrors only this confirmation, not earlier
                        // ones.
                        repetitionWeekList.clear();
                        int checkedCount = 0;
                        for (int i = 0; i < weekDayChecked.length; i++) {
                            if (weekDayChecked[i]) {
                                if (weekDaysText.isEmpty()) {
                                    weekDaysText = weekDays[i];
                                } else {
                                    weekDaysText += ("," + weekDays[i]);
                                }
                                repetitionWeekList.add(weekDays[i]);
                                checkedCount++;

                            }
                        }

                        // Seven ticks collapse to "每天" and zero ticks to "永不", in both the label
                        // and the list. For example, ticking Monday and Wednesday shows "每周一,每周三"
                        // and leaves a two-entry list.
                        if (checkedCount == 7) {
                            tvRepetitionWeekList.setText("每天");
                            repetitionWeekList.clear();
                            repetitionWeekList.add("每天");
                        } else if (checkedCount == 0) {
                            tvRepetitionWeekList.setText("永不");
                            repetitionWeekList.clear();
                            repetitionWeekList.add("永不");
                        } else {
                            tvRepetitionWeekList.setText(weekDaysText);
                        }


                    }
                })
                .show();
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    /***
     * 日期选择
     */

    public void showDackPickerDialog() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Opens on today's date. The chosen date is handed to the setting listener below.
        DatePickerDialog dlg =
                new DatePickerDialog(this, setting, year, monthOfYear, dayOfMonth);
        dlg.show();
    }

    DatePickerDialog.OnDateSetListener setting = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The month arrives zero-based, so one is added, and month and day are zero-padded
            // into "year-MM-dd". For example, month 2 and day 5 give "-03-05" after the year.
            String d = year + "-";
            if ((month + 1) < 10) {
                d += "0" + (month + 1);
            } else {
                d += (month + 1);
            }
            if (day < 10) {
                d += "-0" + day;
            } else {
                d += "-" + day;

            }
            tvDate.setText(d);
        }
    };
}
