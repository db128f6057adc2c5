// Stand-in for the codbking DatePicker library (com.codbking.widget), which no registry serves:
// a year/month/day dialog over Android's DatePickerDialog; "确定" reports the picked date.
package com.codbking.widget;

import android.app.DatePickerDialog;
import android.content.Context;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends DatePickerDialog {

    private DateType type = DateType.TYPE_ALL;
    private String messageFormat = "yyyy-MM-dd HH:mm";

    public DatePickDialog(Context context) {
        super(context);
    }

    /** earliest and latest selectable year: this many years around today */
    public void setYearLimt(int years) {
        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -years);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, years);
        getDatePicker().setMinDate(min.getTimeInMillis());
        getDatePicker().setMaxDate(max.getTimeInMillis());
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnSureLisener(final OnSureLisener lisener) {
        setOnDateSetListener((view, year, month, dayOfMonth) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, dayOfMonth);
            Date date = c.getTime();
            lisener.onSure(date);
        });
    }
}
