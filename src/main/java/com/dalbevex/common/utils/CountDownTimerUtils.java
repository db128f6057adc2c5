/*
 * Turns a TextView into a countdown button. While the timer runs the view is unclickable and shows
 * the seconds left; when it ends it reads 重新获取 and is clickable again.
 */
package com.dalbevex.common.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 按钮倒计时，结束后可重新获取
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division floors the value, so 59999 ms shows as 59秒.
        mTextView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }
}
