// Stand-in for com.ycuwq.datepicker.time.HourAndMinutePicker: an android.widget.TimePicker
// (24 h) that reports each change as (hour, minute).
package com.ycuwq.datepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class HourAndMinutePicker extends TimePicker {

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }

    public HourAndMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIs24HourView(true);
    }

    public void setOnTimeSelectedListener(final OnTimeSelectedListener listener) {
        setOnTimeChangedListener(new OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                listener.onTimeSelected(hourOfDay, minute);
            }
        });
    }

    /**
     * Does nothing in this stub, unlike the ycuwq wheels, which draw the curtain's border.
     */
    public void setShowCurtainBorder(boolean show) {
        // 无幕布边框可画，保持系统样式
    }
}
