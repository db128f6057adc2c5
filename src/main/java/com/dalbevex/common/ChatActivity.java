package com.dalbevex.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.common.base.BaseActivity;

/**
 * 私信：用户主页的私信按钮打开，"id" 为对方的用户 id
 */
public class ChatActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("私信");
        String id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_chat_user)).setText(id == null ? "" : "MID:" + id);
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
