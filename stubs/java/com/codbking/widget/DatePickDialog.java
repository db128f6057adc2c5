// Stand-in for codbking DatePicker's DatePickDialog: shows Android's DatePickerDialog limited to
// yearLimit years around today and reports the confirmed date.
package com.codbking.widget;

import android.app.DatePickerDialog;
import android.content.Context;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;

public class DatePickDialog {

    private final Context context;
    private int yearLimit = 10;
    private String title;
    private OnSureLisener listener;

    public DatePickDialog(Context context) {
        this.context = context;
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DateType type) {
    }

    public void setMessageFormat(String format) {
    }

    public void setOnSureLisener(OnSureLisener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(y, m, d);
            if (listener != null) listener.onSure(picked.getTime());
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        Calendar min = (Calendar) now.clone();
        min.add(Calendar.YEAR, -yearLimit);
        Calendar max = (Calendar) now.clone();
        max.add(Calendar.YEAR, yearLimit);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        dialog.setTitle(title);
        dialog.show();
    }
}
