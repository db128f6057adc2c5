/*
 * Shows the private-message screen with its title text and a back button that closes the page.
 * BaseActivity calls these hooks in order from onCreate; the click and business hooks do nothing
 * here.
 */
package com.dalbevex.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.common.base.BaseActivity;

/**
 * 私信：用户主页的私信按钮打开
 */
public class ChatActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public View bindView() {
        // Returning null makes BaseActivity inflate the layout from bindLayout instead.
        return null;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("私信");
    }

    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
