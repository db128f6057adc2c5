/*
 * Stand-in for codbking's DatePicker library (com.codbking.widget, which no registry serves): a
 * dialog with a title, the picked date as text in the message format, an Android DatePicker
 * limited to the year range around this year, and 取消/确定 buttons; 确定 hands the date to the
 * OnSureLisener.
 */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final DatePicker picker;
    private int yearLimit = 10;
    private DateType type = DateType.TYPE_YMD;
    private String messageFormat = "yyyy-MM-dd";
    private OnSureLisener onSureLisener;

    public DatePickDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        picker = new DatePicker(context);
        Calendar now = Calendar.getInstance();
        picker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> showMessage());
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            dismiss();
            if (onSureLisener != null) {
                onSureLisener.onSure(date());
            }
        });
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, half);
        buttons.addView(sure, new LinearLayout.LayoutParams(half));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(picker);
        root.addView(buttons);
        setContentView(root);
    }

    /** Years selectable before and after this year. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The type is stored but never read here, so this dialog always picks year, month and day;
     * codbking's dialog changes its wheels by type.
     */
    public void setType(DateType type) {
        this.type = type;
    }

    /** SimpleDateFormat pattern of the date shown above the picker. */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
        showMessage();
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    public void show() {
        Calendar min = Calendar.getInstance();
        min.set(min.get(Calendar.YEAR) - yearLimit, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(max.get(Calendar.YEAR) + yearLimit, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
        showMessage();
        super.show();
    }

    /** The picked day at midnight (type YMD). */
    private Date date() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }

    private void showMessage() {
        messageView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(date()));
    }
}
